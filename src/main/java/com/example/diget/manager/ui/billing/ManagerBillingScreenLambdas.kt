package com.example.diget.manager.ui.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Holds the composable lambdas used by the manager billing screen as shared singletons.
 */
internal object ManagerBillingScreenLambdas {
  /**
   * Each value is set once when the object initializes, so every read returns the same lambda
   * instance and composables receiving it see an unchanged parameter.
   */
  val backLabel: @Composable RowScope.() -> Unit = managerBillingBackLabel
  val loadingSpinner: @Composable LazyItemScope.() -> Unit = managerBillingLoadingSpinner
  val refreshLabel: @Composable RowScope.() -> Unit = managerBillingRefreshLabel
  val payoutAmountLabel: @Composable () -> Unit = managerBillingPayoutAmountLabel
  val requestPayoutLabel: @Composable RowScope.() -> Unit = managerBillingRequestPayoutLabel
  val saveBankingLabel: @Composable RowScope.() -> Unit = managerBillingSaveBankingLabel
}

internal val managerBillingBackLabel: @Composable RowScope.() -> Unit = { Text("Back") }
internal val managerBillingLoadingSpinner: @Composable LazyItemScope.() -> Unit = { CircularProgressIndicator() }
internal val managerBillingRefreshLabel: @Composable RowScope.() -> Unit = { Text("Refresh") }
internal val managerBillingPayoutAmountLabel: @Composable () -> Unit = { Text("Payout amount (cents)") }
internal val managerBillingRequestPayoutLabel: @Composable RowScope.() -> Unit = { Text("Request payout") }
internal val managerBillingSaveBankingLabel: @Composable RowScope.() -> Unit = { Text("Save banking details") }
