/*
 * Renders the KYC documents section of the manager billing list as one lazy-list item. It reads
 * the current billing UI state and shows one card per configured requirement, each with the status
 * of its matching uploaded document. Clicking a card's button writes that requirement's id into
 * the shared int state and then opens the file picker. The code that handles the picker result
 * must read that id to know which document type the file is for. Uploads stay disabled until
 * banking is locked and while a submission is in progress.
 */
package com.example.diget.manager.ui.billing

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ManagerBillingKycItem(
    private val state: State<ManagerBillingUiState>,
    private val filePicker: ManagedActivityResultLauncher<String, Uri?>,
    private val uploadDocumentTypeId: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        Text(text = "KYC documents", style = MaterialTheme.typography.titleMedium)
        // This hint is shown under the same banking condition that disables every upload button
        // below.
        if (!state.value.kyc.bankingLocked) {
            Text(text = "Save banking details before uploading documents.")
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A requirement is matched to the first document whose type id equals its id, so any
            // later duplicates are ignored. No match gives null, which is shown as "not uploaded".
            state.value.kyc.requirements.forEach { requirement ->
                val document = state.value.kyc.documents
                    .firstOrNull { it.documentType.id == requirement.id }
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(text = requirement.name)
                        // For example, a requirement value "required" with no document reads
                        // "required · not uploaded".
                        Text(
                            text = "${requirement.requirement} · ${document?.status ?: "not uploaded"}",
                        )
                        // The id must be set before the launch, because the picker result comes
                        // back asynchronously.
                        Button(
                            onClick = {
                                // Remember which document type the picked file belongs to
                                uploadDocumentTypeId.intValue = requirement.id
                                filePicker.launch("*/*")
                            },
                            enabled = state.value.kyc.bankingLocked &&
                                !state.value.isSubmitting,
                        ) {
                            // The label follows the same match, so a card with any uploaded
                            // document offers "Replace".
                            Text(text = if (document == null) "Upload" else "Replace")
                        }
                    }
                }
            }
            // Without this message, an empty requirement list would show only the heading.
            if (state.value.kyc.requirements.isEmpty()) {
                Text(text = "No KYC requirements are configured.")
            }
        }
    }
}
