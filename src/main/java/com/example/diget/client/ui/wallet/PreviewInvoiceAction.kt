/*
 * Runs the same fetch, save and share path as the charge invoice download, but keyed by a bare
 * token and writing to a transaction preview's state. Success closes the preview by clearing
 * previewTxState and sets no message.
 */
package com.example.diget.client.ui.wallet

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.WalletTransactionDto
import com.example.diget.shared.ui.pos.savePosDownload
import com.example.diget.shared.ui.pos.sharePosDownload

private class PreviewInvoiceAction(
    private val commerceRepository: CommerceRepository,
    private val token: String,
    private val context: Context,
    private val previewTxState: MutableState<WalletTransactionDto?>,
    private val previewMessageState: MutableState<String?>
) {
    suspend fun invoke() {
        when (val result = commerceRepository.downloadPosInvoice(token)) {
            is ApiResult.Success -> {
                val uri = savePosDownload(context, result.data)
                sharePosDownload(context, uri, result.data.contentType)
                previewTxState.value = null // clear the preview once the invoice is shared
            }
            is ApiResult.Failure -> {
                // previewTxState is left set here, so the previewed transaction stays while the
                // error text is shown. On success previewMessageState is never touched, so an
                // earlier error text remains.
                previewMessageState.value = result.error.toUserMessage()
            }
        }
    }
}
