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
  val `lambda-1`: @Composable RowScope.() -> Unit = managerBillingLambda1
  val `lambda-2`: @Composable LazyItemScope.() -> Unit = managerBillingLambda2
  val `lambda-3`: @Composable RowScope.() -> Unit = managerBillingLambda3
  val `lambda-4`: @Composable () -> Unit = managerBillingLambda4
  val `lambda-5`: @Composable RowScope.() -> Unit = managerBillingLambda5
  val `lambda-6`: @Composable RowScope.() -> Unit = managerBillingLambda6
}

internal val managerBillingLambda1: @Composable RowScope.() -> Unit = { Text("Back") }
internal val managerBillingLambda2: @Composable LazyItemScope.() -> Unit = { CircularProgressIndicator() }
internal val managerBillingLambda3: @Composable RowScope.() -> Unit = { Text("Refresh") }
internal val managerBillingLambda4: @Composable () -> Unit = { Text("Payout amount (cents)") }
internal val managerBillingLambda5: @Composable RowScope.() -> Unit = { Text("Request payout") }
internal val managerBillingLambda6: @Composable RowScope.() -> Unit = { Text("Save banking details") }
