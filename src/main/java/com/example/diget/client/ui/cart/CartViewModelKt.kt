package com.example.diget.client.ui.cart

import com.example.diget.shared.error.AppError

/**
 * A server error without a message falls back to showing its status code.
 */
internal fun AppError.toMessage(): String = when (this) {
    is AppError.Server -> message ?: "Request failed ($code)"
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Unknown -> cause?.message ?: "Something went wrong."
}
