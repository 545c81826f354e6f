/*
 * Exposes the view model's wallet payment for a promotion as a no-argument callback.
 */
package com.example.diget.manager.ui.billing

internal class PayPromotionWithWalletAction(
    private val viewModel: ManagerBillingViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.payPromotionWithWallet()
    }
}
