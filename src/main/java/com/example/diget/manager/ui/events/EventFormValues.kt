package com.example.diget.manager.ui.events

import com.example.diget.shared.events.parseEventDateTime
import com.example.diget.shared.network.dto.TicketTypeDto
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Where the next picked image goes in the edit dialog. */
enum class ImagePickTarget { EVENT, VENUE, TICKET }

/** An age restriction the edit dialog offers: the code sent to the API and the chip label. */
data class AgeRestrictionOption(val code: String, val label: String)

val AGE_RESTRICTION_OPTIONS = listOf(
    AgeRestrictionOption("all_ages", "All ages"),
    AgeRestrictionOption("16_plus", "16+"),
    AgeRestrictionOption("18_plus", "18+"),
)

/** Status filter chips of the event list: (status sent to the API, label); null lists all. */
val EVENT_STATUS_FILTERS: List<Pair<String?, String>> = listOf(
    null to "All",
    "draft" to "Draft",
    "published" to "Published",
    "suspended" to "Suspended",
    "cancelled" to "Cancelled",
)

/** Lower-case words joined by dashes: "Jazz Night 2!" gives "jazz-night-2". */
fun slugifyTitle(title: String): String =
    title.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "-").trim('-')

private fun isoAt(date: LocalDate, hourUtc: Int): String =
    date.atTime(hourUtc, 0).atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

/** The UTC day of [millis] (as a date picker gives it) at [hourUtc]:00, as ISO-8601. */
fun isoFromUtcDateMillis(millis: Long, hourUtc: Int): String =
    isoAt(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate(), hourUtc)

/** Midnight UTC of this ISO date-time's day, for seeding a date picker; null when unparseable. */
fun String.isoToUtcDateMillis(): Long? =
    parseEventDateTime(this)?.toLocalDate()?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()

/** An ISO date-time as "d MMM yyyy, HH:mm"; text that does not parse is shown as it is. */
fun formatDateDisplay(iso: String): String =
    parseEventDateTime(iso)?.format(DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", Locale.getDefault())) ?: iso

/** A new event starts a week from today at 18:00 UTC and ends at 21:00 UTC. */
fun defaultStartAt(): String = isoAt(LocalDate.now(ZoneOffset.UTC).plusDays(7), 18)

fun defaultEndAt(): String = isoAt(LocalDate.now(ZoneOffset.UTC).plusDays(7), 21)

/** A server ticket type as an editable row: price in Rands text, quantity as text. */
fun TicketTypeDto.toEditableTicketRow(): PendingTicketTypeRow = PendingTicketTypeRow(
    serverId = id,
    name = name,
    priceInput = "%d.%02d".format(priceCents / 100, priceCents % 100),
    quantity = (quantityTotal ?: quantityAvailable).toString(),
    existingImages = images.orEmpty(),
)
