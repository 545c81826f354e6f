/*
 * Renders the manager's KYC document checklist from the billing UI state. For each requirement it
 * looks up the first document whose type id matches, and shows the requirement's name, its
 * requirement text and that document's status. Each upload button stores the requirement id in the
 * shared mutable int state before it launches the file picker, so the id is set before any Uri
 * comes back. Uploads stay disabled until banking is locked and while a submission is in progress.
 */
package com.example.diget.manager.ui.billing

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.network.dto.ManagerKycDocumentDto

/**
 * Holds the state, launcher and id holder it is built with, and draws its content when invoked as
 * a composable.
 */
private class ManagerKycItemContent(
    private val state: State<ManagerBillingUiState>,
    private val filePicker: ManagedActivityResultLauncher<String, Uri?>,
    private val uploadDocumentTypeId: MutableIntState
) {
    @Composable
    operator fun invoke() {
                    // The hint shows exactly when the bankingLocked part of every upload button's
                    // enabled condition is false.
                    if (!state.value.kyc.bankingLocked) {
                        Text("Save banking details before uploading documents.")
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Only the first document whose type id equals requirement.id counts, so
                        // if two documents share type id 3, the status of the earlier one is
                        // shown.
                        state.value.kyc.requirements.forEach { requirement ->
                            val document = state.value.kyc.documents.firstOrNull {
                                it.documentType.id == requirement.id
                            }
                            Card(modifier = Modifier.fillMaxWidth()) {
                                Column(
                                    modifier = Modifier.padding(12.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Text(requirement.name)
                                    // With no matching document the line ends in "not uploaded".
                                    Text("${requirement.requirement} · ${document?.status ?: "not uploaded"}")
                                    // Enabled needs both conditions, so during a submission the
                                    // button stays off even when banking is locked.
                                    Button(
                                        onClick = {
                                            // Remember which document type the picked file belongs to
                                            uploadDocumentTypeId.intValue = requirement.id
                                            filePicker.launch("*/*")
                                        },
                                        enabled = state.value.kyc.bankingLocked &&
                                            !state.value.isSubmitting
                                    ) {
                                        ManagerKycUploadLabel(document)
                                    }
                                }
                            }
                        }
                        // With no requirements, no cards are drawn and this text is the column's
                        // only child.
                        if (state.value.kyc.requirements.isEmpty()) {
                            Text("No KYC requirements are configured.")
                        }
                    }
    }
}

/** "Upload" for a first document of a type, "Replace" when one is already on file. */
@Composable
internal fun ManagerKycUploadLabel(document: ManagerKycDocumentDto?) {
    Text(if (document == null) "Upload" else "Replace")
}
