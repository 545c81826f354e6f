/*
 * Holds one page of a package listing: a count, nullable next and previous strings, and the
 * results list, which is empty by default.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogisticsPackagePageDto(
    val count: Int = 0,
    val next: String? = null,
    val previous: String? = null,
    val results: List<LogisticsPackageDto> = emptyList(),
)
