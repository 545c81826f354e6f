/*
 * Renders a card inside a lazy list where a manager enters a promotion purchase id and pays it
 * from the wallet. The card reads its values from the shared UI state and sends each edit and the
 * payment action to the view model.
 */
package com.example.diget.manager.ui.billing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Reading state.value inside Content makes the card recompose whenever the held
 * ManagerBillingUiState changes.
 */
class ManagerBillingItemContent(
    private val viewModel: ManagerBillingViewModel,
    private val state: State<ManagerBillingUiState>
) {
    @Composable
    fun LazyItemScope.Content() {
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text("Promotion package wallet payment", style = MaterialTheme.typography.titleMedium)
                // The field is controlled: it shows state.value.promotionPurchaseId and passes
                // each edit to updatePromotionPurchaseId, so the displayed text is whatever the
                // state holds after that update.
                OutlinedTextField(
                    value = state.value.promotionPurchaseId,
                    onValueChange = viewModel::updatePromotionPurchaseId,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Promotion purchase id") },
                )
                // Payment needs a purchase id and no save in progress
                Button(
                    onClick = viewModel::payPromotionWithWallet,
                    enabled = state.value.promotionPurchaseId.isNotBlank() && !state.value.isSubmitting,
                ) { Text("Pay Promotion") }
            }
        }
    }
}
