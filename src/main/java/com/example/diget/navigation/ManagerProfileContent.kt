package com.example.diget.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.example.diget.manager.ui.profile.profileBackLabel

/** Content of manager_profile: links to the account screens that no tray entry or tab reaches. */
fun managerProfileContent(navController: NavHostController): @Composable (PaddingValues) -> Unit = { padding ->
    Column(
        modifier = Modifier.padding(padding).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TextButton(onClick = { navController.popBackStack() }, content = profileBackLabel)
        listOf(
            "Billing" to "manager_billing",
            "Payouts" to "manager_payouts",
            "KYC" to "manager_kyc",
            "User lookup" to "manager_user_lookup",
        ).forEach { (label, route) ->
            OutlinedButton(onClick = { navController.navigate(route) }, modifier = Modifier.fillMaxWidth()) {
                Text(label)
            }
        }
    }
}
