/*
 * Adapts the view model's promotion purchase id update into a string callback, passing each value
 * straight through.
 */
package com.example.diget.manager.ui.billing

internal class UpdatePromotionPurchaseId(
    private val viewModel: ManagerBillingViewModel,
) : (String) -> Unit {
    override fun invoke(purchaseId: String) {
        viewModel.updatePromotionPurchaseId(purchaseId)
    }
}
