/*
 * Manager attendance totals; issued and attended each decode to zero when absent.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManagerAttendanceDto(
    val issued: Int = 0,
    val attended: Int = 0,
)
