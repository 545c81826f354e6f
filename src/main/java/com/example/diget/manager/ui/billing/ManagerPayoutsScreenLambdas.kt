/*
 * Holds the payouts screen's fixed composable lambdas, each built once as an object property and
 * reused by every caller.
 */
package com.example.diget.manager.ui.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ManagerPayoutsScreenLambdas {
  val backLabel: @Composable RowScope.() -> Unit = { Text("Back") }
  val loadingSpinner: @Composable LazyItemScope.() -> Unit = { CircularProgressIndicator() }
  /**
   * The RowScope receiver fits row-based slots such as a Button's content lambda.
   */
  val requestPayoutLabel: @Composable RowScope.() -> Unit = { Text("Request payout") }
}
