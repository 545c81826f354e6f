/*
 * Renders a stateless home screen: a welcome heading, a short description and a column of
 * full-width buttons, each of which only calls a callback the caller passes in. Navigation and
 * logout are left entirely to the caller; this screen holds no state.
 */
package com.example.diget.client.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HomeScreen(
    onNavigateEvents: () -> Unit,
    onNavigateProfile: () -> Unit,
    onNavigateCart: () -> Unit,
    onNavigateWishlist: () -> Unit,
    onNavigateSupport: () -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier applies only to this column. Each button starts from a fresh Modifier,
    // so outside padding or sizing never reaches the children.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("Welcome to Diget", style = MaterialTheme.typography.headlineMedium)
        Text("Discover events, buy tickets, and manage your profile.", style = MaterialTheme.typography.bodyLarge)

        // The buttons appear in this order, not in the order of the parameters, so reordering
        // either one leaves the other unchanged.
        Button(onClick = onNavigateEvents, modifier = Modifier.fillMaxWidth()) { Text("Events") }
        Button(onClick = onNavigateWishlist, modifier = Modifier.fillMaxWidth()) { Text("Wishlist") }
        Button(onClick = onNavigateCart, modifier = Modifier.fillMaxWidth()) { Text("Cart") }
        Button(onClick = onNavigateProfile, modifier = Modifier.fillMaxWidth()) { Text("Profile") }
        Button(onClick = onNavigateSupport, modifier = Modifier.fillMaxWidth()) { Text("Support") }
        // Logout uses the less prominent TextButton but stays full width like the buttons above
        // it.
        TextButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) { Text("Logout") }
    }
}
