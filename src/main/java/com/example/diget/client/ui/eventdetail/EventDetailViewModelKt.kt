package com.example.diget.client.ui.eventdetail

import com.example.diget.shared.error.AppError

/**
 * Server errors without a message fall back to showing their code, for example "Request failed
 * (500)".
 */
internal fun AppError.toMessage(): String = when (this) {
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Server -> message ?: "Request failed ($code)"
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Unknown -> cause.message ?: "Something went wrong."
}
