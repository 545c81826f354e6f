/*
 * Runs the staff shift and user lookup screens of MainActivity under Robolectric, signed in as
 * "driver" against the stub backend, and checks what the UI shows. Each test opens its screen from
 * the drawer. It then answers the system dialogs itself: the photo picker through the shadow
 * activity's started-for-result intents, and the location permission prompt through
 * onRequestPermissionsResult.
 */
package com.example.diget.staff.account

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.diget.navigation.MainActivity
import com.example.diget.testing.giveLocationFix
import com.example.diget.testing.signedIn
import com.example.diget.testing.waitForText
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StaffAccountTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules = signedIn("driver", compose)

    private fun openFromDrawer(entry: String) {
        // "Packages" showing means the signed-in start screen has loaded, so the drawer menu can
        // be opened.
        compose.waitForText("Packages")
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText(entry).performClick()
    }

    /** Picks [photo] in the image picker the screen has just opened. */
    private fun answerPhotoPicker(photo: File) {
        // This lets the click's picker launch be recorded before the next started-for-result
        // intent is read.
        compose.waitForIdle()
        val shadow = shadowOf(compose.activity)
        val request = shadow.nextStartedActivityForResult
        // Delivers RESULT_OK with the file's URI to that request, as if the user had chosen the
        // photo.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    }

    @Test
    fun clocksInAndOutWithGpsAndPhoto() {
        giveLocationFix()
        // The file needs some bytes because the stub backend's photo check rejects an empty photo
        // part.
        val photo = File.createTempFile("shift", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }

        openFromDrawer("Shifts")
        compose.waitForText("You are not clocked in.")
        compose.onNodeWithText("Clock in + photo").performClick()
        answerPhotoPicker(photo)
        compose.waitForText("Clocked in.")
        // Matched as a substring because the text ends with the clock-in time, which differs on
        // each run.
        compose.waitForText("On shift since ", substring = true)
        compose.waitForText("Open")

        compose.onNodeWithText("Clock out + photo").performClick()
        answerPhotoPicker(photo)
        compose.waitForText("Clocked out.")
        compose.waitForText("You are not clocked in.")
        compose.waitForText("Closed")
    }

    @Test
    fun clockActionWithoutLocationPermissionShowsError() {
        openFromDrawer("Shifts")
        // The substring matches the clock button whichever label it has; location permission was
        // never granted here.
        compose.waitForText("+ photo", substring = true)
        compose.onNodeWithText("+ photo", substring = true).performClick()
        compose.waitForIdle()
        val request = shadowOf(compose.activity).lastRequestedPermission
        // Answers the activity's last permission request with a denial for every permission it
        // asked for.
        compose.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED },
        )
        compose.waitForText("Location permission is required to clock in or out.")
        compose.onNodeWithText("Clocked in.").assertDoesNotExist()
    }

    @Test
    fun looksUpUsersByTextAndRole() {
        openFromDrawer("User lookup")
        compose.waitForText("Search users")
        compose.onNodeWithText("Search users").performTextInput("diget.example")
        // Picks the manager role filter, so only users with both that role and the search text are
        // listed.
        compose.onNodeWithText("manager").performClick()
        compose.onNodeWithText("Search").performClick()
        compose.waitForText("Maya Mokoena")
        compose.waitForText("Role: manager · Status: active")
        compose.onNodeWithText("Chloe Naidoo").assertDoesNotExist()

        // The typed text adds to the existing query, making "diget.example-nobody", which matches
        // no user.
        compose.onNodeWithText("Search users").performTextInput("-nobody")
        compose.onNodeWithText("Search").performClick()
        compose.waitForText("No users found.")
        compose.onNodeWithText("Maya Mokoena").assertDoesNotExist()
    }
}
