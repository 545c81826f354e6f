/*
 * Renders the client Discover tab from an EventsViewModel built on the given repository,
 * recomposing whenever its UI state changes. The screen shows a full-screen error if loading fails
 * before any sections exist. Otherwise it draws a scrollable, pull-to-refreshable column inside
 * the tab scaffold: hero, search card, optional error banner, then a spinner, an empty state or
 * the discover sections. Search and location actions update the view model first and then pass
 * trimmed text to the caller's navigation callbacks. SearchCard only adapts those callbacks to
 * EventSearchForm and adds its tinted styling.
 */
package com.example.diget.client.ui.events

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.ui.components.ClientHomeHero
import com.example.diget.client.ui.components.ClientTab
import com.example.diget.client.ui.components.ClientTabScaffold
import com.example.diget.client.ui.components.ClientTrayActions
import com.example.diget.client.ui.components.DiscoverSectionsList
import com.example.diget.client.ui.search.ClientSearchActions
import com.example.diget.client.ui.search.EventSearchForm
import com.example.diget.client.ui.search.EventSearchLocationDialog
import com.example.diget.shared.branding.LocalBrandTheme
import com.example.diget.shared.network.dto.EventAutocompleteDto
import com.example.diget.shared.ui.AppErrorBanner
import com.example.diget.shared.ui.AppErrorScreen
import com.example.diget.shared.ui.EmptyStateView
import com.example.diget.shared.ui.motion.DigetFadeInBox

@Composable
fun EventsScreen(
    eventsRepository: EventsRepository,
    searchActions: ClientSearchActions,
    onBrowseAll: () -> Unit,
    onBrowseByLocation: (String) -> Unit,
    onSearchSubmit: (String) -> Unit,
    onAutocompleteSelect: (EventAutocompleteDto) -> Unit,
    onOpenEvent: (String) -> Unit,
    onSelectTab: (ClientTab) -> Unit,
    trayActions: ClientTrayActions,
    modifier: Modifier = Modifier,
) {
    // viewModel() reuses the instance already held by the current ViewModelStoreOwner, so the
    // factory and its repository only matter the first time the model is created.
    val viewModel: EventsViewModel = viewModel(
        factory = EventsViewModelFactory(eventsRepository),
    )
    val state by viewModel.uiState.collectAsState()
    val hero = LocalBrandTheme.current.clientHero

    // Full-screen error only when there is nothing to show yet
    if (state.error != null && state.discoverSections.isEmpty()) {
        // Reached only when there is an error and the sections list is empty. With sections
        // present, the same error is shown as a banner further down instead. Retry calls refresh
        // rather than pullToRefresh.
        AppErrorScreen(
            error = state.error!!,
            onRetry = viewModel::refresh,
            modifier = modifier,
        )
        // Returning here also skips the location dialog, so it cannot appear over the error screen
        // even if showLocationDialog is true.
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
            isRefreshing = state.isRefreshing,
            onRefresh = viewModel::pullToRefresh,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // The scroll modifier is on the whole column, so the hero and search card scroll away
            // together with the sections.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                ClientHomeHero(
                    hero = hero,
                    onCtaClick = onBrowseAll,
                )

                // Both submit paths clear the autocomplete suggestions before navigating, so the
                // list is closed. A typed query such as "  jazz " is sent as "jazz".
                SearchCard(
                    query = state.searchQuery,
                    isSearching = state.isSearching,
                    results = state.autocompleteResults,
                    onQueryChange = viewModel::onSearchQueryChange,
                    onBrowseAll = onBrowseAll,
                    onLocationClick = { viewModel.showLocationDialog(true) },
                    onSearchSubmit = {
                        viewModel.clearAutocomplete()
                        onSearchSubmit(state.searchQuery.trim())
                    },
                    onSuggestionSelect = { suggestion ->
                        viewModel.clearAutocomplete()
                        onAutocompleteSelect(suggestion)
                    },
                )

                // This banner can only show alongside non-empty sections, because the
                // error-with-no-sections case returned earlier.
                state.error?.let { error ->
                    AppErrorBanner(error)
                }

                // Loading takes priority: while isLoading is true, the spinner replaces both the
                // empty state and the sections list, whatever they contain.
                if (state.isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator()
                    }
                } else {
                    DigetFadeInBox(
                        visible = true,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // An empty list here means there is no error, because that case returned
                        // earlier, and loading has finished. The user is offered the full catalog
                        // through onBrowseAll.
                        if (state.discoverSections.isEmpty()) {
                            EmptyStateView(
                                title = "No promotions yet",
                                message = "Check back soon for featured events, or browse the full catalog.",
                                primaryLabel = "Browse all events",
                                onPrimary = onBrowseAll,
                            )
                        } else {
                            DiscoverSectionsList(
                                sections = state.discoverSections,
                                onOpenEvent = onOpenEvent,
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialog is drawn after the scaffold, so it sits above the tab content. Apply hides it and
    // passes the trimmed city, for example "Paris " becomes "Paris". Dismiss only hides it, and
    // the typed city stays in state.
    if (state.showLocationDialog) {
        EventSearchLocationDialog(
            eventsRepository = eventsRepository,
            city = state.locationQuery,
            onCityChange = viewModel::onLocationQueryChange,
            onDismiss = { viewModel.showLocationDialog(false) },
            onApply = {
                viewModel.showLocationDialog(false)
                onBrowseByLocation(state.locationQuery.trim())
            },
        )
    }
}

/**
 * Maps the screen's callbacks onto EventSearchForm's parameter names. The form's
 * browse-by-location action is given onLocationClick, so it opens the dialog instead of navigating
 * directly.
 */
@Composable
private fun SearchCard(
    query: String,
    isSearching: Boolean,
    results: List<EventAutocompleteDto>,
    onQueryChange: (String) -> Unit,
    onBrowseAll: () -> Unit,
    onLocationClick: () -> Unit,
    onSearchSubmit: () -> Unit,
    onSuggestionSelect: (EventAutocompleteDto) -> Unit,
) {
    // The background is applied before the padding, so the 35%-alpha surfaceVariant tint also
    // covers the 12dp padding around the form.
    EventSearchForm(
        query = query,
        isSearching = isSearching,
        suggestions = results,
        onQueryChange = onQueryChange,
        onBrowseAll = onBrowseAll,
        onBrowseByLocation = onLocationClick,
        onSearchSubmit = onSearchSubmit,
        onSuggestionClick = onSuggestionSelect,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f),
            )
            .padding(12.dp),
    )
}
