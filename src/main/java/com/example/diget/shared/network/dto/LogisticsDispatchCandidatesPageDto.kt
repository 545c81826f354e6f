/*
 * Holds the candidates read from the results key.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

/**
 * A missing results key decodes as an empty list.
 */
@JsonClass(generateAdapter = true)
data class LogisticsDispatchCandidatesPageDto(
    val results: List<LogisticsDispatchCandidateDto> = emptyList()
)
