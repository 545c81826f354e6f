package com.example.diget.shared.events

import com.example.diget.shared.network.dto.EventDetailDto
import com.example.diget.shared.network.dto.EventListItemDto
import java.time.OffsetDateTime

/** Parse API ISO-8601 date-times, treating a trailing `Z` as `+00:00`. */
fun parseEventDateTime(value: String?): OffsetDateTime? {
    if (value.isNullOrBlank()) return null
    val trimmed = value.trim()
    val normalized =
        if (trimmed.endsWith("Z")) {
            trimmed.dropLast(1) + "+00:00"
        } else {
            trimmed
        }
    // Malformed input yields null rather than throwing.
    return runCatching { OffsetDateTime.parse(normalized) }.getOrNull()
}

/** Event is in the past when [endAt] (or [startAt] fallback) is before now. */
fun isPastEvent(startAt: String, endAt: String?): Boolean {
    val now = OffsetDateTime.now()
    val effectiveEnd = parseEventDateTime(endAt)
    // An unparseable endAt falls back to startAt, the same as a missing one.
    if (effectiveEnd != null) return effectiveEnd.isBefore(now)
    // If neither time parses, the event is treated as not past.
    val start = parseEventDateTime(startAt) ?: return false
    return start.isBefore(now)
}

val EventDetailDto.isPastEvent: Boolean
    get() = isPastEvent(startAt, endAt)

val EventListItemDto.isPastEvent: Boolean
    get() = isPastEvent(startAt, endAt)
