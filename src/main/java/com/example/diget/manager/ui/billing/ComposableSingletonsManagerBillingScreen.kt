package com.example.diget.manager.ui.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds the composable lambdas used by the manager billing screen as shared singletons.
 */
internal object `ComposableSingletons$ManagerBillingScreenKt` {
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
