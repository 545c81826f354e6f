/*
 * Renders a modal editor for one event's details, including images and ticket types, and never
 * changes data itself: each edit goes to a caller callback, and the caller is expected to send
 * back an updated form. Text and chip edits pass a copy transform through onUpdate, while venue,
 * geography, dates, images and ticket rows each have their own callback. A single image picker is
 * shared by the event, venue and ticket sections, so the section sets a small piece of local state
 * just before launching the picker, and the picker's result handler reads that state to choose the
 * callback. Date selection goes through two separate picker dialogs that are shown on top of the
 * main dialog when their flags are set.
 */
package com.example.diget.manager.ui.events

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.diget.shared.network.dto.CategoryDto

/**
 * Changes in the form only reach the screen through the form parameter. For example, typing "Gala"
 * in the title calls onUpdate with { it.copy(title = "Gala") }, and the field shows the new text
 * only after the caller applies that transform and recomposes with the new form. The isSaving flag
 * turns off the image and ticket controls and Save while a save is running.
 */
@Composable
fun EditEventDetailsDialog(
    form: EventEditFormState,
    categories: List<CategoryDto>,
    isSaving: Boolean,
    onUpdate: ((EventEditFormState) -> EventEditFormState) -> Unit,
    onVenueSelect: (String?) -> Unit,
    onCountrySelect: (String?) -> Unit,
    onCitySelect: (String?) -> Unit,
    onStartDateSelect: (Long) -> Unit,
    onEndDateSelect: (Long) -> Unit,
    onAddEventImage: (String, String, ByteArray) -> Unit,
    onRemoveEventImage: (Int) -> Unit,
    onAddTicketType: () -> Unit,
    onRemoveTicketType: (String) -> Unit,
    onUpdateTicketType: (String, (PendingTicketTypeRow) -> PendingTicketTypeRow) -> Unit,
    onSetTicketTypeImage: (String, String, String, ByteArray) -> Unit,
    onRemoveTicketGalleryImage: (Int, Int) -> Unit,
    onRemoveTicketLocalImage: (String, String) -> Unit,
    onAddVenueImage: (String, String, ByteArray) -> Unit,
    onRemoveVenueImage: (Int) -> Unit,
    onDismiss: () -> Unit,
    onSave: () -> Unit,
) {
    val context = LocalContext.current
    // These flags are local UI state. Each one only controls whether its date picker dialog is on
    // screen.
    var showStartDatePicker by remember { mutableStateOf(false) }
    var showEndDatePicker by remember { mutableStateOf(false) }
    // This target must be set before imagePicker.launch. The result arrives later in the picker's
    // callback, and it reads this value to decide which section gets the image.
    var imagePickTarget by remember { mutableStateOf(ImagePickTarget.EVENT) }
    var pickTicketTypeId by remember { mutableStateOf(0) }
    // This holds the ticket row that asked for an image, from the moment the picker is launched
    // until its result is handled. It is cleared after a ticket result so that the next ticket
    // pick does not reuse an old row.
    var pickTicketRowId by remember { mutableStateOf<String?>(null) }

    // The GetContent contract gives a null uri when the user backs out of the picker. In that case
    // the handler returns at once and no callback runs.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@rememberLauncherForActivityResult
        // The whole stream is read into memory and closed by use. If openInputStream returns null,
        // the pick is dropped quietly.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: return@rememberLauncherForActivityResult
        // If the resolver reports no MIME type, image/jpeg is assumed.
        val mime = context.contentResolver.getType(uri) ?: "image/jpeg"
        // Only the text after the last slash in the decoded last path segment is kept. For
        // example, a segment that decodes to a/b/c.png becomes c.png. If there is no segment, the
        // name image.jpg is used.
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "image.jpg"
        when (imagePickTarget) {
            ImagePickTarget.EVENT -> onAddEventImage(name, mime, bytes)
            ImagePickTarget.VENUE -> onAddVenueImage(name, mime, bytes)
            // A ticket image is only sent when a row id was recorded when the picker was launched.
            ImagePickTarget.TICKET -> {
                val rowId = pickTicketRowId
                if (rowId != null) onSetTicketTypeImage(rowId, name, mime, bytes)
                else pickTicketTypeId
                pickTicketRowId = null
            }
        }
    }

    // The picker state is remembered inside this branch, so it is dropped when the dialog closes.
    // Each time the dialog opens, it starts again from the form's current start date.
    if (showStartDatePicker) {
        val state = rememberDatePickerState(
            initialSelectedDateMillis = form.startAt.isoToUtcDateMillis(),
        )
        // OK passes the selected UTC-midnight millis on only when a date is actually selected.
        // Both OK and Cancel close the dialog.
        DatePickerDialog(
            onDismissRequest = { showStartDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { onStartDateSelect(it) }
                    showStartDatePicker = false
                }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = { showStartDatePicker = false }) {
                    Text("Cancel")
                }
            },
        ) {
            DatePicker(state = state)
        }
    }

    if (showEndDatePicker) {
        // This mirrors the start picker but starts from form.endAt and reports through
        // onEndDateSelect.
        val state = rememberDatePickerState(
            initialSelectedDateMillis = form.endAt.isoToUtcDateMillis(),
        )
        DatePickerDialog(
            onDismissRequest = { showEndDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { onEndDateSelect(it) }
                    showEndDatePicker = false
                }) { Text("OK") }
            },
            dismissButton = {
                TextButton(onClick = { showEndDatePicker = false }) {
                    Text("Cancel")
                }
            },
        ) {
            DatePicker(state = state)
        }
    }

    // Save is turned off while the detail is still loading or a save is running. The button text
    // changes to "Saving..." during a save. Dismissing the dialog or pressing Cancel calls
    // onDismiss, and no form changes are undone here.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Edit event") },
        text = {
            if (form.isLoadingDetail) {
                // While the detail loads, only a spinner is shown in place of the whole form.
                Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.TopStart) {
                    CircularProgressIndicator()
                }
            } else {
                // The form is scrolled vertically because it can be taller than the dialog.
                Column(
                    modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    OutlinedTextField(
                        value = form.title,
                        onValueChange = { v -> onUpdate { it.copy(title = v) } },
                        label = { Text("Title") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    OutlinedTextField(
                        value = form.description,
                        onValueChange = { v -> onUpdate { it.copy(description = v) } },
                        label = { Text("Description") },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 2,
                    )
                    Text("Age restriction", style = MaterialTheme.typography.titleSmall)
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Tapping an age option always selects it. Tapping the chip that is
                        // already selected does not clear it.
                        items(AGE_RESTRICTION_OPTIONS) { opt ->
                            FilterChip(
                                selected = form.ageRestriction == opt.code,
                                onClick = { onUpdate { it.copy(ageRestriction = opt.code) } },
                                label = { Text(opt.label) },
                            )
                        }
                    }
                    // The last argument is an intentionally empty callback
                    VenueSelector(
                        venues = form.venues,
                        selectedVenueId = form.selectedVenueId,
                        onVenueSelect = onVenueSelect,
                        {},
                    )
                    // The free-text venue field is shown only when no catalog venue is selected.
                    if (form.selectedVenueId == null) {
                        OutlinedTextField(
                            value = form.venue,
                            onValueChange = { v -> onUpdate { it.copy(venue = v) } },
                            label = { Text("Venue") },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // Country is locked while geoLockedFromVenue is true.
                    CatalogDropdown(
                        label = "Country",
                        items = form.countries.map { it.id to it.name },
                        selectedId = form.countryId,
                        enabled = !form.geoLockedFromVenue,
                        onSelect = onCountrySelect,
                    )
                    // City also needs a country to be chosen first.
                    CatalogDropdown(
                        label = "City",
                        items = form.cities.map { it.id to it.name },
                        selectedId = form.cityId,
                        enabled = !form.geoLockedFromVenue && form.countryId != null,
                        onSelect = onCitySelect,
                    )
                    // The text field inside is disabled and read-only, so it never takes focus or
                    // typing. The tap is handled by this Box's clickable, which opens the picker.
                    Box(Modifier.fillMaxWidth().clickable { showStartDatePicker = true }) {
                        // This shows the pre-formatted startAtDisplay string, not the raw startAt
                        // value.
                        OutlinedTextField(
                            value = form.startAtDisplay,
                            onValueChange = {},
                            label = { Text("Start date") },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = false,
                            readOnly = true,
                        )
                    }
                    Box(Modifier.fillMaxWidth().clickable { showEndDatePicker = true }) {
                        OutlinedTextField(
                            value = form.endAtDisplay,
                            onValueChange = {},
                            label = { Text("End date") },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = false,
                            readOnly = true,
                        )
                    }
                    // The category section is left out completely when the category list is empty.
                    if (categories.isNotEmpty()) {
                        Text("Category", style = MaterialTheme.typography.titleSmall)
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Category chips work as a toggle. For example, tapping category 3
                            // when it is already selected sets categoryId to null, and tapping it
                            // when category 5 is selected sets categoryId to 3.
                            items(categories, key = { it.id }) { cat ->
                                FilterChip(
                                    selected = form.categoryId == cat.id,
                                    onClick = {
                                        onUpdate { it.copy(categoryId = if (form.categoryId == cat.id) null else cat.id) }
                                    },
                                    label = { Text(cat.name) },
                                )
                            }
                        }
                    }
                    Text("Status", style = MaterialTheme.typography.titleSmall)
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Status chips always set the tapped status. There is no unselected state.
                        items(EVENT_STATUSES) { status ->
                            FilterChip(
                                selected = form.status == status,
                                onClick = { onUpdate { it.copy(status = status) } },
                                label = { Text(status) },
                            )
                        }
                    }
                    Text("Event images", style = MaterialTheme.typography.titleSmall)
                    // Each existing event image gets a thumbnail row. Removal is keyed by the
                    // image's id.
                    form.eventImages.forEach { img ->
                        ImageManageRow(
                            url = img.url,
                            label = img.imageType,
                            onRemove = { onRemoveEventImage(img.id) },
                            enabled = !isSaving,
                        )
                    }
                    // The target is set to EVENT before launching, so the shared picker result
                    // goes to onAddEventImage.
                    OutlinedButton(
                        onClick = {
                            imagePickTarget = ImagePickTarget.EVENT
                            imagePicker.launch("image/*")
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isSaving,
                    ) {
                        Text("Add image")
                    }

                    Text("Ticket types", style = MaterialTheme.typography.titleSmall)
                    // Remove is only offered when there is more than one row, so the last ticket
                    // type row cannot be removed from this list. Row updates and removals are
                    // keyed by the row's local id.
                    form.editableTicketTypes.forEach { row ->
                        PendingTicketTypeRowFields(
                            row = row,
                            canRemove = form.editableTicketTypes.size > 1,
                            onUpdate = { transform -> onUpdateTicketType(row.id, transform) },
                            onRemove = { onRemoveTicketType(row.id) },
                            onPickImage = {
                                imagePickTarget = ImagePickTarget.TICKET
                                pickTicketRowId = row.id
                                pickTicketTypeId = row.serverId ?: 0
                                imagePicker.launch("image/*")
                            },
                            onRemoveGallery = { imageId ->
                                row.serverId?.let { onRemoveTicketGalleryImage(it, imageId) }
                            },
                            onRemoveLocal = { localId -> onRemoveTicketLocalImage(row.id, localId) },
                            enabled = !isSaving,
                        )
                    }
                    // Adding a ticket type only calls the callback. The new row appears once the
                    // caller adds it to editableTicketTypes.
                    OutlinedButton(onClick = onAddTicketType, modifier = Modifier.fillMaxWidth(), enabled = !isSaving) {
                        Text("Add ticket type")
                    }

                    Text("Venue images", style = MaterialTheme.typography.titleSmall)
                    // Venue images can only be managed for a catalog venue. With a free-text
                    // venue, a hint is shown instead.
                    if (form.selectedVenueId == null) {
                        Text(
                            "Select a catalog venue to manage venue images.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    } else {
                        form.venueImages.forEach { img ->
                            ImageManageRow(
                                url = img.url,
                                label = "venue",
                                onRemove = { onRemoveVenueImage(img.id) },
                                enabled = !isSaving,
                            )
                        }
                        // The target is set to VENUE before launching, so the picked image goes to
                        // onAddVenueImage.
                        OutlinedButton(
                            onClick = {
                                imagePickTarget = ImagePickTarget.VENUE
                                imagePicker.launch("image/*")
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !isSaving,
                        ) { Text("Add image") }
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = onSave, enabled = !isSaving && !form.isLoadingDetail) {
                Text(if (isSaving) "Saving..." else "Save")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/**
 * Shows a 72dp square thumbnail that is cropped to fill the square. The label is used both as the
 * image's content description and as the caption. Remove calls onRemove and is turned off when
 * enabled is false.
 */
@Composable
private fun ImageManageRow(
    url: String,
    label: String,
    onRemove: () -> Unit,
    enabled: Boolean,
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        AsyncImage(
            model = url,
            contentDescription = label,
            modifier = Modifier.width(72.dp).height(72.dp),
            contentScale = ContentScale.Crop,
        )
        // weight(1f) lets the caption column take up the width left over beside the fixed-size
        // thumbnail.
        Column(Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.bodySmall)
            TextButton(onClick = onRemove, enabled = enabled) {
                Text("Remove")
            }
        }
    }
}

/**
 * These are the status values offered as chips. The same strings are written into form.status and
 * shown as the chip labels.
 */
private val EVENT_STATUSES = listOf("draft", "published", "suspended", "cancelled")
