/*
 * Bundles four search callbacks (text submit, browse all, browse by location, autocomplete pick)
 * so callers pass them as one value.
 */
package com.example.diget.client.ui.search

import com.example.diget.shared.network.dto.EventAutocompleteDto

data class ClientSearchActions(
    val onSearchSubmit: (String) -> Unit,
    val onBrowseAll: () -> Unit,
    val onBrowseByLocation: (String) -> Unit,
    val onAutocompleteSelect: (EventAutocompleteDto) -> Unit
)
