/*
 * Adapts a lazy list item to DispatchRoutePanel, routing the panel's message and error callbacks
 * into the two shared text states held by the screen.
 */
package com.example.diget.logistics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class DispatchScreenItem(
    private val repository: LogisticsRepository,
    private val showTitle: Boolean,
    private val message: MutableState<String?>,
    private val error: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        DispatchRoutePanel(
            repository = repository,
            onMessage = remember { { it: String -> message.value = it } },
            onError = remember { { it: String -> error.value = it } },
            showTitle = showTitle,
        )
    }
}
