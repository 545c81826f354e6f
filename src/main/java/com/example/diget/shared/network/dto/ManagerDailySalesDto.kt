/*
 * Moshi-parsed daily sales point; absent cents or tickets become zero.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagerDailySalesDto(
    val date: String,
    val cents: Int = 0,
    val tickets: Int = 0,
)
