package com.example.diget.client.ui.profile

import com.example.diget.shared.error.AppError

/**
 * Server and Unknown prefer their own message text over the fixed fallback.
 */
internal fun AppError.toMessage(): String = when (this) {
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Server -> message ?: "Request failed (${code})"
    is AppError.Unknown -> cause?.message ?: "Something went wrong."
}
