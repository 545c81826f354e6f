package com.example.diget.staff.ui.scanner

import com.example.diget.shared.error.AppError

/**
 * Null messages fall back to the HTTP code or a generic text.
 */
internal fun AppError.toMessage(): String =
    when (this) {
        is AppError.Server -> message ?: "Request failed ($code)"
        is AppError.Network -> "Network error. Check your connection."
        is AppError.Unauthorized -> "Please sign in again."
        is AppError.Unknown -> cause?.message ?: "Something went wrong."
    }
