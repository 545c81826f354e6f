/*
 * Turns AppError values into short user-facing text. Server failures pass through
 * humanizeServerMessage, which maps oversize-payload errors to one fixed image-size message and
 * keeps raw HTML pages from being shown.
 */
package com.example.diget.shared.error

/**
 * 40 × 1024 × 1024 = 41,943,040 bytes.
 */
const val MAX_IMAGE_UPLOAD_BYTES: Int = 40 * 1024 * 1024

const val IMAGE_TOO_LARGE_MESSAGE =
    "This image is too large. Please choose a file under 40 MB and try again."

fun AppError.toUserMessage(): String = when (this) {
    AppError.Network -> "Network error. Check your connection."
    AppError.Unauthorized -> "Please sign in again."
    is AppError.Server -> humanizeServerMessage(code, message)
    is AppError.Unknown -> cause.message ?: "Something went wrong."
}

fun humanizeServerMessage(code: Int, message: String?): String {
    if (code == 413) return IMAGE_TOO_LARGE_MESSAGE
    val raw = message?.trim().orEmpty()
    val lower = raw.lowercase()
    // Catches size errors reported without status 413, e.g. code 400 with "Request Entity Too
    // Large".
    if (
        lower.contains("request entity too large") ||
        (lower.contains("too large") && (lower.contains("413") || lower.contains("entity") || lower.contains("body")))
    ) {
        return IMAGE_TOO_LARGE_MESSAGE
    }
    // HTML bodies are replaced by a code-only message unless they mention "too large".
    if (looksLikeHtml(raw)) {
        return if (lower.contains("too large")) IMAGE_TOO_LARGE_MESSAGE else "Request failed ($code)."
    }
    // A null or blank message yields e.g. "Request failed (502)."
    return raw.ifBlank { "Request failed ($code)." }
}

private fun looksLikeHtml(text: String): Boolean {
    val lower = text.lowercase()
    return lower.contains("<html") || lower.contains("<!doctype") || lower.contains("<center>")
}
