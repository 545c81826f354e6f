/*
 * Converts thrown exceptions or raw HTTP statuses into AppError. Retrofit HTTP failures go through
 * fromHttp, I/O failures become Network, and anything else becomes Unknown.
 */
package com.example.diget.shared.error

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

object ErrorMapper {

    fun fromThrowable(throwable: Throwable): AppError = when (throwable) {
        is HttpException -> fromHttp(throwable.code(), throwable.message())
        is UnknownHostException,
        is SocketTimeoutException,
        is IOException -> AppError.Network
        else -> AppError.Unknown(throwable)
    }

    fun fromHttp(code: Int, message: String?): AppError = when (code) {
        // 401 and 403 match first, so they never become Server despite lying in 400..499; codes
        // outside 400–599, e.g. 302, become Unknown.
        401, 403 -> AppError.Unauthorized
        in 500..599 -> AppError.Server(code, message)
        in 400..499 -> AppError.Server(code, message)
        else -> AppError.Unknown(IllegalStateException("HTTP $code: $message"))
    }

}
