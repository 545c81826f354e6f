package com.example.diget.client.ui.profile

object ClientIdQr {
    const val PREFIX = "diget://client/"

    fun payload(userId: String): String = PREFIX + userId.trim()

    /**
     * Accepts [PREFIX] + id (prefix matched case-insensitively); otherwise returns the part after the last '/'.
     */
    fun parseScannedValue(raw: String): String {
        val trimmed = raw.trim()
        val lower = trimmed.lowercase()
        if (lower.startsWith(PREFIX)) {
            return trimmed.substring(PREFIX.length).trim()
        }
        return trimmed.substringAfterLast('/').trim()
    }
}
