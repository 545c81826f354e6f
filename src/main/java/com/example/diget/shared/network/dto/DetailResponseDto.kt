/*
 * Maps a JSON object whose only field is a required detail string.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailResponseDto(val detail: String)
