/*
 * Shows a paginated list of events inside the client tab scaffold, with pull-to-refresh and
 * automatic loading of further pages. State is collected from a view model built from the given
 * repository, and the list's scroll position decides when to request more. When loading fails
 * before any event exists, a full error screen with retry is shown instead.
 */
package com.example.diget.client.ui.events

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.ui.components.ClientTab
import com.example.diget.client.ui.components.ClientTabScaffold
import com.example.diget.client.ui.components.ClientTrayActions
import com.example.diget.client.ui.search.ClientSearchActions
import com.example.diget.shared.ui.AppErrorScreen

@Composable
fun EventsListScreen(
    eventsRepository: EventsRepository,
    searchActions: ClientSearchActions,
    onSelectTab: (ClientTab) -> Unit,
    trayActions: ClientTrayActions,
    onBack: () -> Unit,
    onOpenEvent: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The factory passes the repository in, and viewModel returns the same instance across
    // recompositions for the current owner.
    val model: EventsListViewModel = viewModel(
        factory = EventsListViewModelFactory(eventsRepository),
    )
    val uiState by model.uiState.collectAsState()
    val listState: LazyListState = rememberLazyListState()
    // True once the last visible item is within two items of the end and more pages exist.
    val shouldLoadMore by remember {
        derivedStateOf {
            // Worked numbers: with an empty list lastIndex is -1, so the threshold is -3 and index
            // 0 passes; with ten events, a last visible index of 7 or more passes.
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= uiState.events.lastIndex - 2 && uiState.hasMore
        }
    }
    // Keyed on the flag, so loadMore runs only when it changes to true, not on every
    // recomposition.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) model.loadMore()
    }

    // Once some events are loaded, an error leaves the list in place instead of replacing it.
    if (uiState.error != null && uiState.events.isEmpty()) {
        AppErrorScreen(
            uiState.error!!,
            onRetry = model::refresh,
            modifier = modifier,
        )
        // Returning here skips the scaffold, so the error screen is the whole screen.
        return
    }

    ClientTabScaffold(
        currentTab = ClientTab.DISCOVER,
        onSelectTab = onSelectTab,
        eventsRepository = eventsRepository,
        searchActions = searchActions,
        modifier = modifier,
        trayActions = trayActions,
    ) { innerPadding ->
        PullToRefreshBox(
            isRefreshing = uiState.isRefreshing,
            onRefresh = model::pullToRefresh,
            modifier = Modifier.fillMaxSize().padding(innerPadding),
        ) {
            EventsListPullContent(
                listState = listState,
                onBack = onBack,
                uiState = uiState,
                onOpenEvent = onOpenEvent,
            )
        }
    }
}
