package com.example.diget.shared.network

import com.example.diget.shared.error.AppError
import com.example.diget.shared.error.ErrorMapper
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CancellationException
import retrofit2.Response

private val errorBodyAdapter = Moshi.Builder().build().adapter(Map::class.java)

/**
 * Runs one API call: a 2xx body becomes Success (an empty body Success(Unit) for Response<Unit>
 * calls), any other code goes through ErrorMapper.fromHttp with the body's `detail`, and a thrown
 * exception through ErrorMapper.fromThrowable. Cancellation is rethrown.
 */
suspend inline fun <reified T> safeApiCall(noinline call: suspend () -> Response<T>): ApiResult<T> =
    safeApiCall(T::class == Unit::class, call)

@PublishedApi
internal suspend fun <T> safeApiCall(emptyIsUnit: Boolean, call: suspend () -> Response<T>): ApiResult<T> {
    val response = try {
        call()
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        return ApiResult.Failure(ErrorMapper.fromThrowable(t))
    }
    if (response.isSuccessful) {
        val body = response.body()
        @Suppress("UNCHECKED_CAST")
        return when {
            body != null -> ApiResult.Success(body)
            emptyIsUnit -> ApiResult.Success(Unit as T)
            else -> ApiResult.Failure(AppError.Unknown(IllegalStateException("Empty response body.")))
        }
    }
    val raw = try {
        response.errorBody()?.string()
    } catch (e: Exception) {
        null
    }
    val detail = try {
        raw?.let { errorBodyAdapter.fromJson(it)?.get("detail")?.toString() }
    } catch (e: Exception) {
        null
    }
    return ApiResult.Failure(
        ErrorMapper.fromHttp(response.code(), detail ?: raw?.takeIf { it.isNotBlank() } ?: response.message())
    )
}
