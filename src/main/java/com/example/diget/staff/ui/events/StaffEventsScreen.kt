/*
 * Shows a paged list of published events for staff, backed by a view model built from the given
 * repository. The screen collects the view model's UI state, asks for the next page as scrolling
 * nears the end of the loaded list, and fades content in once loading finishes. A load error with
 * no events yet replaces everything with a retry screen. When tray actions are supplied, the list
 * sits inside a modal navigation drawer built from them.
 */
package com.example.diget.staff.ui.events

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.EventsRepository
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.motion.rememberDigetRevealAlpha
import com.example.diget.staff.ui.components.StaffMenuDrawerSheet
import com.example.diget.staff.ui.components.StaffTrayActions
import kotlinx.coroutines.launch

@Composable
fun StaffEventsScreen(
    eventsRepository: EventsRepository,
    onOpenEvent: (String) -> Unit,
    onNavigateCalendar: () -> Unit,
    onNavigateTicketLookup: () -> Unit,
    onNavigateUserLookup: () -> Unit,
    onNavigateScanner: () -> Unit,
    onNavigatePos: () -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
    actions: StaffTrayActions? = null,
    testTransactionsMenuItem: Boolean = false,
    title: String = "Staff — Events",
    subtitle: String = "Lookup tools and check-in for published events.",
) {
    // The factory matters only when the view model is first created for this owner; recompositions
    // reuse the same instance.
    val eventsViewModel: StaffEventsViewModel = viewModel(
        factory = StaffEventsViewModelFactory(eventsRepository = eventsRepository),
    )
    val uiState by eventsViewModel.uiState.collectAsState()
    val revealAlpha = rememberDigetRevealAlpha(visible = !uiState.isLoading)
    val listState = rememberLazyListState()
    // Request the next page once the last visible item is near the end of the loaded list.
    val shouldLoadMore by remember {
        derivedStateOf {
            // With 20 events loaded, lastIndex is 19, so the threshold is 17 and the trigger fires
            // once item 17 is visible and hasMore is true. With no events, the threshold is -3, so
            // it fires at once if hasMore.
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisibleItem >= uiState.events.lastIndex - 2 && uiState.hasMore
        }
    }
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    // Keyed on the derived boolean, so loadMore runs once each time it turns true, not on every
    // scroll frame.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) eventsViewModel.loadMore()
    }

    // If some events are already loaded, the error stays in uiState and goes to the content
    // instead of this screen.
    if (uiState.error != null && uiState.events.isEmpty()) {
        AppErrorScreen(
            uiState.error!!,
            onRetry = eventsViewModel::refresh,
            modifier = modifier,
        )
        return
    }

    // Wrapped as a lambda so the same content can be placed with or without the drawer.
    val content: @Composable () -> Unit = {
        StaffEventsContent(
            modifier = modifier,
            listState = listState,
            title = title,
            subtitle = subtitle,
            actions = actions,
            scope = scope,
            drawerState = drawerState,
            testTransactionsMenuItem = testTransactionsMenuItem,
            onNavigateCalendar = onNavigateCalendar,
            onNavigateTicketLookup = onNavigateTicketLookup,
            onNavigateUserLookup = onNavigateUserLookup,
            onNavigateScanner = onNavigateScanner,
            onNavigatePos = onNavigatePos,
            onLogout = onLogout,
            uiState = uiState,
            eventsViewModel = eventsViewModel,
            revealAlpha = revealAlpha,
            onOpenEvent = onOpenEvent,
        )
    }

    if (actions != null) {
        ModalNavigationDrawer(
            drawerState = drawerState,
            drawerContent = {
                StaffMenuDrawerSheet(
                    trayActions = actions,
                    onItemSelected = { scope.launch { drawerState.close() } },
                )
            },
        ) {
            content()
        }
    } else {
        content()
    }
}
