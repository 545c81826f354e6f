package com.example.diget.client.ui.checkout

import com.example.diget.shared.error.AppError

/**
 * Maps an [AppError] to a message that can be shown to the user.
 */
private fun AppError.toMessage(): String = when (this) {
    is AppError.Server -> message ?: "Request failed ($code)"
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Unknown -> cause.message ?: "Something went wrong."
}
