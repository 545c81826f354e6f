package com.example.diget.shared.ui.pos

import androidx.compose.runtime.MutableState
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.network.dto.PosChargeListDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Which charges the list shows: the status sent to the API, null for all. */
enum class PosChargeListFilter(val status: String?) {
    ALL(null),
    PENDING("pending"),
    PAID("paid"),
}

/**
 * Loads the charges for the query (or a scanned [overrideToken]) within [sinceDays] and the
 * current filter, into [charges]; a failure or an empty result goes to [message].
 */
fun refreshCharges(
    scope: CoroutineScope,
    query: MutableState<String>,
    listCharges: suspend (String, Int, String?) -> ApiResult<PosChargeListDto>,
    sinceDays: Int,
    filter: MutableState<PosChargeListFilter>,
    charges: MutableState<List<PosChargeDto>>,
    message: MutableState<String?>,
    overrideToken: String? = null,
) {
    scope.launch {
        when (val result = listCharges(overrideToken ?: query.value.trim(), sinceDays, filter.value.status)) {
            is ApiResult.Success -> {
                charges.value = result.data.results
                message.value = if (result.data.results.isEmpty()) "No charges found." else null
            }
            is ApiResult.Failure -> message.value = result.error.toUserMessage()
        }
    }
}
