/*
 * Draws the confirm button that transfers a ticket to a chosen recipient, writing progress and
 * outcome into Compose states owned by the caller. A click launches the transfer in the supplied
 * scope. While it runs, isTransferring disables the button and swaps its label, and the finally
 * block resets the flag whether the call succeeds, fails or throws.
 */
package com.example.diget.client.ui.tickets

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.RecipientDto
import com.example.diget.shared.ui.AmountFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TicketTransferConfirmButton(
    private val scope: CoroutineScope,
    private val commerceRepository: CommerceRepository,
    private val ticketId: String,
    private val recipient: RecipientDto,
    private val onBack: () -> Unit,
    private val isTransferring: MutableState<Boolean>,
    private val transferMessage: MutableState<String?>,
    private val pendingRecipient: MutableState<RecipientDto?>,
    private val recipientId: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { transfer() },
            enabled = !isTransferring.value,
        ) {
            Text(if (isTransferring.value) "Transferring…" else "Confirm")
        }
    }

    private fun transfer() {
        // Ignore repeated clicks while a transfer is running.
        if (isTransferring.value) return
        scope.launch {
            isTransferring.value = true
            // Clears any earlier message so a stale result is not shown while this transfer runs.
            transferMessage.value = null
            try {
                when (val result = commerceRepository.transferTicket(ticketId, recipient.id)) {
                    is ApiResult.Success -> {
                        // On success, the pending recipient and the typed recipient id are both
                        // cleared before onBack, so the form starts empty next time.
                        pendingRecipient.value = null
                        // Builds the message from the server's username and the moved balance,
                        // which AmountFormat formats from cents.
                        transferMessage.value =
                            "Transferred to ${result.data.toUsername}; moved DR ${AmountFormat.formatCents(result.data.movedBalanceCents)}"
                        recipientId.value = ""
                        onBack()
                    }
                    is ApiResult.Failure -> transferMessage.value = result.error.toUserMessage()
                }
            } finally {
                isTransferring.value = false
            }
        }
    }
}
