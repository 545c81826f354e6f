package com.example.diget.manager.ui.events

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.example.diget.shared.network.dto.VenueOptionDto

/** A read-only field that opens a menu of (id, name) items; "None" selects null. */
@Composable
fun CatalogDropdown(
    label: String,
    items: List<Pair<String, String>>,
    selectedId: String?,
    enabled: Boolean,
    onSelect: (String?) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded && enabled,
        onExpandedChange = { if (enabled) expanded = !expanded },
    ) {
        OutlinedTextField(
            value = items.firstOrNull { it.first == selectedId }?.second.orEmpty(),
            onValueChange = {},
            readOnly = true,
            enabled = enabled,
            label = { Text(label) },
            modifier = Modifier.menuAnchor().fillMaxWidth(),
        )
        ExposedDropdownMenu(expanded = expanded && enabled, onDismissRequest = { expanded = false }) {
            DropdownMenuItem(text = { Text("None") }, onClick = { onSelect(null); expanded = false })
            items.forEach { (id, name) ->
                DropdownMenuItem(text = { Text(name) }, onClick = { onSelect(id); expanded = false })
            }
        }
    }
}

/** Picks a catalog venue; [onAddVenue] opens the add-venue dialog. */
@Composable
fun VenueSelector(
    venues: List<VenueOptionDto>,
    selectedVenueId: String?,
    onVenueSelect: (String?) -> Unit,
    onAddVenue: () -> Unit,
) {
    Column {
        CatalogDropdown(
            label = "Catalog venue",
            items = venues.map { it.id to it.name },
            selectedId = selectedVenueId,
            enabled = true,
            onSelect = onVenueSelect,
        )
        TextButton(onClick = onAddVenue) { Text("Add venue") }
    }
}
