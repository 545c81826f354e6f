package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentCheckoutRequestDto(
    @Json(name = "success_url") val successUrl: String = "diget://payments/success",
    @Json(name = "cancel_url") val cancelUrl: String = "diget://payments/cancel",
)
