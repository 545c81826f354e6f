package com.example.diget.auth

import com.example.diget.shared.error.AppError
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.TokenPairDto
import com.example.diget.shared.network.safeApiCall
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

/** The safeApiCall rules the API calls rest on, beyond the `detail` shown by the login and reset tests. */
class SafeApiCallTest {
    private fun message(result: ApiResult<*>) = (result as ApiResult.Failure).error.toUserMessage()

    @Test fun mapsEmptyBodiesErrorPagesAndNetworkFailures() = runBlocking {
        // Response<Unit> calls (logout, deletes) answer 204 with no body: that is a success.
        assertEquals(ApiResult.Success(Unit), safeApiCall<Unit> { Response.success<Unit>(204, null) })
        // Any other call needs its body.
        assertEquals("Empty response body.", message(safeApiCall<TokenPairDto> { Response.success<TokenPairDto>(204, null) }))
        // A proxy's HTML error page is not shown.
        assertEquals("Request failed (502).", message(safeApiCall<Unit> { Response.error(502, "<html>Bad gateway</html>".toResponseBody()) }))
        assertEquals(AppError.Network, (safeApiCall<Unit> { throw IOException("refused") } as ApiResult.Failure).error)
    }
}
