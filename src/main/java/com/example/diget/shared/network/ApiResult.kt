package com.example.diget.shared.network

import com.example.diget.shared.error.AppError

/**
 * Outcome of an API call: the response body, or the mapped error.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Failure(val error: AppError) : ApiResult<Nothing>()
}
