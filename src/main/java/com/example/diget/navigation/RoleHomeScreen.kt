/*
 * Two composable screens used as role landing pages. RoleHomeScreen stacks a heading, a subtitle,
 * one full-width button per destination and a final logout button, spaced 12dp apart from the top.
 * Each destination button hands its route to the given NavHostController, and logout is left
 * entirely to the caller's callback. RoleStubScreen shows a title and a fixed placeholder line.
 */
package com.example.diget.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

/** Minimal role landing surface built from declarative destinations + logout hook. */
@Composable
fun RoleHomeScreen(
    roleLabel: String,
    destinations: List<Pair<String, String>>,
    navController: NavHostController,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so fill and 24dp padding are added on top of whatever it
    // already sets.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("$roleLabel home", style = MaterialTheme.typography.headlineMedium)
        Text(
            "Stub destinations for ${roleLabel.lowercase()} navigation.",
            style = MaterialTheme.typography.bodyMedium,
        )
        // Each pair is read as (route, title): the first string goes to navigate and the second is
        // only the button label. An empty list leaves just the heading and the logout button.
        destinations.forEach { (route, title) ->
            Button(
                onClick = { navController.navigate(route) },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(title)
            }
        }
        // Logout always sits below every destination button.
        Button(onClick = onLogout, modifier = Modifier.fillMaxWidth()) {
            Text("Log out")
        }
    }
}

@Composable
fun RoleStubScreen(title: String, modifier: Modifier = Modifier) {
    // Centered vertically, unlike the top-stacked home screen.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(title, style = MaterialTheme.typography.headlineSmall)
        Text("Coming in a later phase.", style = MaterialTheme.typography.bodyLarge)
    }
}
