/*
 * Holds the KYC screen's fixed composable lambdas, each built once and then reused.
 */
package com.example.diget.manager.ui.billing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ManagerKycScreenLambdas {
  val backLabel: @Composable RowScope.() -> Unit = { Text("Back") }
  /**
   * The LazyItemScope receiver lets this be passed directly as the content of a lazy list item.
   */
  val loadingSpinner: @Composable LazyItemScope.() -> Unit = { CircularProgressIndicator() }
}
