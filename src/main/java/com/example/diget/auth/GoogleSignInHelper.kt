// Stand-in for the Google sign-in service (Credential Manager / Google Identity Services), which
// is not available here: every request answers Unavailable. The login screen hides the Google
// button by its constant in LoginDestination, so this is reached only when that is switched on.
package com.example.diget.auth

import android.content.Context

object GoogleSignInHelper {
    suspend fun requestIdToken(context: Context, webClientId: String): GoogleSignInOutcome =
        GoogleSignInOutcome.Unavailable
}
