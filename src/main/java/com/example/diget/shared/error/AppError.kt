/*
 * Closed set of failure kinds the app reports: network, server, unauthorized, unknown.
 */
package com.example.diget.shared.error

sealed class AppError {
    data object Network : AppError()
    data class Server(val code: Int, val message: String?) : AppError()
    data object Unauthorized : AppError()
    data class Unknown(val cause: Throwable) : AppError()
}
