/*
 * Exposes the client's commerce operations (cart, wishlist, checkout, payment transactions,
 * wallet, point-of-sale charges and ticket transfers) as suspend functions returning ApiResult.
 * Each one answers with the same Failure built by one private helper, so callers always reach
 * their error branch. No argument affects the result and nothing is fetched, so there is no shared
 * state and no call order to keep. A top-level extension beside the class decides from a status
 * string whether a checkout has reached a final state.
 */
package com.example.diget.client.data

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.dto.CartResponseDto
import com.example.diget.shared.network.dto.CheckoutResponseDto
import com.example.diget.shared.network.dto.CheckoutStatusDto
import com.example.diget.shared.network.dto.CheckoutWalletPayResponseDto
import com.example.diget.shared.network.dto.MeOrderDetailDto
import com.example.diget.shared.network.dto.PaymentTransactionDto
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.network.dto.RecipientDto
import com.example.diget.shared.network.dto.TicketTransferResponseDto
import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.network.dto.WalletTopupDto
import com.example.diget.shared.network.dto.WalletTransactionPageDto
import com.example.diget.shared.network.dto.WalletTransferResponseDto
import com.example.diget.shared.network.dto.WishlistResponseDto
import com.example.diget.shared.ui.pos.PosDownloadedFile

/**
 * Can be built with any ApiService; the results of the methods below depend neither on it nor on
 * their arguments.
 */
class CommerceRepository(
    private val apiService: ApiService
) {
    // Every commerce call reports the feature as gone (HTTP 410).
    private fun <T> purged(): ApiResult<T> =
        ApiResult.Failure(AppError.Server(410, "Diget commerce removed"))

    /**
     * Cart reads and edits all fail the same way, including an upsert with a quantity of 0 or
     * below, so no CartResponseDto is ever returned.
     */
    suspend fun getCart(): ApiResult<CartResponseDto> = purged()

    suspend fun upsertCartItem(
        ticketTypeId: Int,
        quantity: Int
    ): ApiResult<CartResponseDto> = purged()

    suspend fun removeCartItem(ticketTypeId: Int): ApiResult<CartResponseDto> = purged()

    suspend fun clearCart(): ApiResult<CartResponseDto> = purged()

    suspend fun getWishlist(): ApiResult<WishlistResponseDto> = purged()

    suspend fun addToWishlist(eventId: String): ApiResult<WishlistResponseDto> = purged()

    suspend fun removeFromWishlist(eventId: String): ApiResult<WishlistResponseDto> = purged()

    /**
     * Checkout steps give no order or status; an orderId is not checked, so even an empty one gets
     * the same 410.
     */
    suspend fun startCheckout(): ApiResult<CheckoutResponseDto> = purged()

    suspend fun payCheckoutWithWallet(): ApiResult<CheckoutWalletPayResponseDto> = purged()

    suspend fun resumeCheckout(orderId: String): ApiResult<CheckoutResponseDto> = purged()

    suspend fun cancelOrder(orderId: String): ApiResult<MeOrderDetailDto> = purged()

    suspend fun getCheckoutStatus(orderId: String): ApiResult<CheckoutStatusDto> = purged()

    suspend fun getPaymentTransaction(id: String): ApiResult<PaymentTransactionDto> = purged()

    suspend fun syncPaymentTransaction(id: String): ApiResult<PaymentTransactionDto> = purged()

    suspend fun cancelPaymentTransaction(id: String): ApiResult<PaymentTransactionDto> = purged()

    /**
     * Although it takes a retry count (30) and a delay (2000 ms), it returns the 410 at once with
     * no loop or pause, so a caller ready to wait up to 30 × 2 s = 60 s gets its answer
     * immediately.
     */
    suspend fun pollPaymentTransaction(
        id: String,
        maxAttempts: Int = 30,
        delayMs: Long = 2_000L
    ): ApiResult<PaymentTransactionDto> = purged()

    suspend fun getWallet(): ApiResult<WalletSummaryDto> = purged()

    suspend fun getWalletTransactions(
        page: Int = 1,
        pageSize: Int = 20,
        txType: String? = null,
        query: String? = null
    ): ApiResult<WalletTransactionPageDto> = purged()

    /**
     * amountCents is not checked, so 0, a negative amount or Int.MAX_VALUE all give the same
     * failure.
     */
    suspend fun purchaseDigetRands(amountCents: Int): ApiResult<WalletTopupDto> = purged()

    suspend fun getWalletTopupStatus(id: String): ApiResult<WalletTopupDto> = purged()

    suspend fun pollWalletTopup(
        id: String,
        maxAttempts: Int = 30,
        delayMs: Long = 2_000L
    ): ApiResult<WalletTopupDto> = purged()

    /**
     * Both destination parameters default to null and nothing requires one of them to be set; the
     * call fails with 410 either way.
     */
    suspend fun transferToWallet(
        toUserId: String? = null,
        destinationToken: String? = null,
        amountCents: Int
    ): ApiResult<WalletTransferResponseDto> = purged()

    /**
     * Resolving, paying and downloading an invoice by token all fail alike, so no
     * PosDownloadedFile comes from this class.
     */
    suspend fun resolvePosCharge(token: String): ApiResult<PosChargeDto> = purged()

    suspend fun payPosCharge(token: String): ApiResult<PosChargeDto> = purged()

    suspend fun downloadPosInvoice(token: String): ApiResult<PosDownloadedFile> = purged()

    suspend fun transferTicket(
        ticketId: String,
        recipientId: String
    ): ApiResult<TicketTransferResponseDto> = purged()

    suspend fun getRecipient(clientId: String): ApiResult<RecipientDto> = purged()

    /**
     * Like the other pollers it returns at once, so no status from here ever reaches
     * isTerminalCheckoutStatus.
     */
    suspend fun pollCheckoutStatus(
        orderId: String,
        maxAttempts: Int = 30,
        delayMs: Long = 2_000L
    ): ApiResult<CheckoutStatusDto> = purged()
}

/**
 * Matches exactly and case-sensitively: "paid" or "success" give true, while "PAID" or "pending"
 * give false. The set is built anew on each call.
 */
fun String.isTerminalCheckoutStatus(): Boolean = this in setOf(
    "paid",
    "failed",
    "cancelled",
    "refunded",
    "success"
)
