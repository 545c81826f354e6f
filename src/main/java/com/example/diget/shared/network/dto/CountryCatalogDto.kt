/*
 * Maps an entry with required id and name, and code defaulting to empty.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryCatalogDto(
    val id: String,
    val name: String,
    val code: String = "",
)
