/*
 * Shows a modal dialog where a promotion's start time, end time and status are entered for the
 * given event, then passes the raw values to the caller. Input lives in local remembered state and
 * is not parsed or validated here, so onSubmit gets the typed strings and the status key exactly
 * as they are. While isSaving is true, the save and cancel buttons are disabled and outside
 * dismissal is ignored. Closing the dialog after a submit is up to the caller.
 */
package com.example.diget.manager.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.unit.dp

import com.example.diget.shared.network.dto.EventListItemDto

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreatePromotionDialog(
    event: EventListItemDto,
    isSaving: Boolean,
    onDismiss: () -> Unit,
    onSubmit: (startAt: String, endAt: String, status: String) -> Unit,
) {
    // Remembered state survives recomposition but not leaving composition, so reopening the dialog
    // starts with empty fields.
    var startAt by remember { mutableStateOf("") }
    var endAt by remember { mutableStateOf("") }
    // The status holds a key, not a label, so submitting without touching the menu sends "draft".
    var status by remember { mutableStateOf("draft") }
    var statusExpanded by remember { mutableStateOf(false) }
    // Each pair is a submitted key and the label shown for it.
    val statuses = listOf("draft" to "Draft", "publish_request" to "Publish request")

    // A dismiss request while saving does nothing, which keeps the dialog open until the save
    // finishes.
    AlertDialog(
        onDismissRequest = { if (!isSaving) onDismiss() },
        confirmButton = {
            Button(
                onClick = { onSubmit(startAt, endAt, status) },
                enabled = !isSaving,
            ) {
                CreatePromotionDialogSaveLabel(isSaving)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !isSaving) {
                Text("Cancel")
            }
        },
        title = {
            Text("Create promotion")
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The event title is shown for context only and is never passed to onSubmit.
                OutlinedTextField(
                    value = event.title,
                    onValueChange = {},
                    enabled = false,
                    readOnly = true,
                    label = { Text("Event") },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The placeholder is only a hint, so text such as "tomorrow" reaches onSubmit
                // unchanged.
                OutlinedTextField(
                    value = startAt,
                    onValueChange = { startAt = it },
                    label = { Text("Start at") },
                    placeholder = { Text("YYYY-MM-DDTHH:MM") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    readOnly = false,
                )
                OutlinedTextField(
                    value = endAt,
                    onValueChange = { endAt = it },
                    label = { Text("End at") },
                    placeholder = { Text("YYYY-MM-DDTHH:MM") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    readOnly = false,
                )
                // Each tap on the anchor flips the flag, while choosing an item or dismissing the
                // menu always sets it to false.
                ExposedDropdownMenuBox(
                    expanded = statusExpanded,
                    onExpandedChange = { statusExpanded = !statusExpanded },
                ) {
                    // The stored key is mapped to its label, so "publish_request" shows "Publish
                    // request" and an unknown key falls back to the raw key.
                    OutlinedTextField(
                        value = statuses.firstOrNull { it.first == status }?.second ?: status,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Status") },
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                    )
                    ExposedDropdownMenu(
                        expanded = statusExpanded,
                        onDismissRequest = { statusExpanded = false },
                    ) {
                        // Choosing an item stores its key and closes the menu.
                        statuses.forEach { (value, label) ->
                            DropdownMenuItem(
                                text = { Text(label) },
                                onClick = {
                                    status = value
                                    statusExpanded = false
                                },
                            )
                        }
                    }
                }
            }
        },
    )
}
