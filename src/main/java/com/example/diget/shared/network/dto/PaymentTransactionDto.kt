/*
 * Decodes one payment transaction with its amount in cents; every field except providerPaymentId
 * is required, so the generated adapter rejects JSON missing any of them.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentTransactionDto(
    val id: String,
    val purpose: String,
    @Json(name = "reference_id") val referenceId: String,
    @Json(name = "amount_cents") val amountCents: Long,
    val currency: String,
    val status: String,
    @Json(name = "provider_payment_id") val providerPaymentId: String? = null,
)
