/*
 * Fetches the invoice for one POS charge, saves it, then offers it through a share, and reports
 * the outcome in the shared message state. Either branch writes messageState, so the user sees a
 * confirmation or the error's user message. invoke suspends and must run in a coroutine.
 */
package com.example.diget.client.ui.wallet

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.ui.pos.savePosDownload
import com.example.diget.shared.ui.pos.sharePosDownload

internal class DownloadInvoiceAction(
    private val commerceRepository: CommerceRepository,
    private val currentCharge: PosChargeDto,
    private val context: Context,
    private val messageState: MutableState<String?>
) {
    suspend fun invoke() {
        // The token comes from the charge captured when this action was built, so later changes to
        // chargeState do not affect this call.
        when (val result = commerceRepository.downloadPosInvoice(currentCharge.token)) {
            is ApiResult.Success -> {
                val uri = savePosDownload(context, result.data)
                // Sharing must follow saving because it needs the uri that savePosDownload
                // returns.
                sharePosDownload(context, uri, result.data.contentType)
                messageState.value = "Invoice saved to Downloads."
            }
            is ApiResult.Failure -> {
                messageState.value = result.error.toUserMessage()
            }
        }
    }
}
