package com.example.diget.shared.ui

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * ISO-8601 server timestamps shown as "2024-05-01 14:30"; text that does not parse is shown as is.
 */
object DateTimeFormat {
    private val display = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US)

    fun formatDateTime(value: String): String =
        runCatching { OffsetDateTime.parse(value).format(display) }.getOrElse { value }
}
