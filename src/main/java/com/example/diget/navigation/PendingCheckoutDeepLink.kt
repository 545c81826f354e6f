/*
 * Holds checkout result fields; the ids default to empty and success is required.
 */
package com.example.diget.navigation

data class PendingCheckoutDeepLink(
    val orderId: String = "",
    val paymentTransactionId: String = "",
    val success: Boolean,
)
