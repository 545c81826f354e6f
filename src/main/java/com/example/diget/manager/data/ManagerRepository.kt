/*
 * Acts as the manager screens' single entry point to the backend. The user, staff-activity,
 * banking, KYC and payout methods first normalise their inputs: blank filter strings become null,
 * a Boolean flag becomes 1 or 0, and the KYC upload is built into multipart parts. They then pass
 * one ApiService call to safeApiCall and return its ApiResult. Every other method makes no network
 * request and returns the result of purged. No state is kept between calls apart from the injected
 * apiService, so the methods may be called in any order.
 */
package com.example.diget.manager.data

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.dto.AdminEventCreateRequestDto
import com.example.diget.shared.network.dto.AdminEventUpdateRequestDto
import com.example.diget.shared.network.dto.AdminUserCreateRequestDto
import com.example.diget.shared.network.dto.AdminUserLookupItemDto
import com.example.diget.shared.network.dto.AdminUserLookupPageDto
import com.example.diget.shared.network.dto.AdminUserUpdateRequestDto
import com.example.diget.shared.network.dto.AdminVenueCreateRequestDto
import com.example.diget.shared.network.dto.CategoryDto
import com.example.diget.shared.network.dto.CityCatalogDto
import com.example.diget.shared.network.dto.CountryCatalogDto
import com.example.diget.shared.network.dto.EventDetailDto
import com.example.diget.shared.network.dto.EventPageResponseDto
import com.example.diget.shared.network.dto.EventPromotionDto
import com.example.diget.shared.network.dto.ManagerBankingProfileDto
import com.example.diget.shared.network.dto.ManagerBankingUpdateDto
import com.example.diget.shared.network.dto.ManagerEventAnalyticsDto
import com.example.diget.shared.network.dto.ManagerKycDocumentDto
import com.example.diget.shared.network.dto.ManagerKycStateDto
import com.example.diget.shared.network.dto.ManagerPayoutDto
import com.example.diget.shared.network.dto.ManagerPayoutRequestDto
import com.example.diget.shared.network.dto.PaymentTransactionDto
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.network.dto.PosChargeLineItemInputDto
import com.example.diget.shared.network.dto.PosChargeListDto
import com.example.diget.shared.network.dto.PosProductDto
import com.example.diget.shared.network.dto.PosProductListDto
import com.example.diget.shared.network.dto.PosProductSalesDto
import com.example.diget.shared.network.dto.StaffActivityPageDto
import com.example.diget.shared.network.dto.TicketTypeImageDto
import com.example.diget.shared.network.dto.VenueImageDto
import com.example.diget.shared.network.dto.VenueOptionDto
import com.example.diget.shared.network.dto.VenueSearchPageDto
import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.network.dto.WalletTopupDto
import com.example.diget.shared.network.dto.WalletTransferResponseDto
import com.example.diget.shared.network.safeApiCall
import com.example.diget.shared.ui.pos.PosDownloadedFile
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Manager-side repository.
 *
 * User, staff activity, banking, KYC and payout calls go to [ApiService].
 * The event, catalog, venue, analytics, wallet, promotion and POS calls are
 * no longer served and always fail with a 410 server error.
 */
class ManagerRepository(private val apiService: ApiService) {

    /**
     * Builds a new ApiResult.Failure holding AppError.Server with code 410 on every call. Because
     * T is only a type parameter, one helper fits every return type below. No method in this class
     * passes msg, so callers always see the default message.
     */
    private fun <T> purged(msg: String = "Diget manager API removed"): ApiResult<T> =
        ApiResult.Failure(AppError.Server(410, msg))

    /**
     * takeIf turns empty or whitespace-only text into null, so the filter is passed to
     * adminLookupUsers as null rather than as blank text. For example, search "  " becomes null,
     * while "ann" is sent unchanged.
     */
    suspend fun listUsers(search: String? = null, role: String? = null): ApiResult<AdminUserLookupPageDto> =
        safeApiCall { apiService.adminLookupUsers(search = search?.takeIf { it.isNotBlank() }, role = role?.takeIf { it.isNotBlank() }) }

    /**
     * Passes the request body straight through without checking it; any field validation is left
     * to the server, and its outcome comes back in the ApiResult.
     */
    suspend fun createUser(body: AdminUserCreateRequestDto): ApiResult<AdminUserLookupItemDto> =
        safeApiCall { apiService.adminCreateUser(body) }

    /**
     * userId is forwarded as given, even when it is blank, so an empty id still produces a
     * request.
     */
    suspend fun updateUser(userId: String, body: AdminUserUpdateRequestDto): ApiResult<AdminUserLookupItemDto> =
        safeApiCall { apiService.adminUpdateUser(userId, body) }

    /**
     * Every filter is optional, and paging starts at page 1 with 50 items per page unless the
     * caller overrides it. The page and pageSize values are sent as given, with no range check on
     * either.
     */
    suspend fun listStaffActivity(
        staffId: String? = null,
        eventId: String? = null,
        type: String? = null,
        status: String? = null,
        hasGeo: Boolean? = null,
        page: Int = 1,
        pageSize: Int = 50,
    ): ApiResult<StaffActivityPageDto> =
        safeApiCall {
            // The four text filters are blanked to null in the same way as in listUsers. hasGeo is
            // sent as a number: true gives 1, false gives 0, and null leaves the parameter null so
            // the geo filter is not applied.
            apiService.adminStaffActivity(
                staffId = staffId?.takeIf { it.isNotBlank() },
                eventId = eventId?.takeIf { it.isNotBlank() },
                type = type?.takeIf { it.isNotBlank() },
                status = status?.takeIf { it.isNotBlank() },
                hasGeo = hasGeo?.let { if (it) 1 else 0 },
                page = page,
                pageSize = pageSize,
            )
        }

    /**
     * Takes no arguments; which manager's profile comes back depends only on apiService.
     */
    suspend fun getBankingProfile(): ApiResult<ManagerBankingProfileDto> =
        safeApiCall { apiService.managerBankingProfile() }

    suspend fun updateBankingProfile(body: ManagerBankingUpdateDto): ApiResult<ManagerBankingProfileDto> =
        safeApiCall { apiService.updateManagerBanking(body) }

    /**
     * Calls managerKycDocuments, and the result is typed as the overall KYC state rather than as a
     * single document.
     */
    suspend fun getKycState(): ApiResult<ManagerKycStateDto> =
        safeApiCall { apiService.managerKycDocuments() }

    /**
     * The document type and the file travel as two separate multipart parts in one request.
     */
    suspend fun uploadKycDocument(
        documentTypeId: Int,
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ): ApiResult<ManagerKycDocumentDto> {
        // The numeric id is sent as plain text, so 7 becomes the text "7".
        val idBody = documentTypeId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
        // The form field is always named "file". If mimeType cannot be parsed, toMediaTypeOrNull
        // gives null and the bytes go out without a content type.
        val filePart = MultipartBody.Part.createFormData(
            name = "file",
            filename = fileName,
            body = bytes.toRequestBody(mimeType.toMediaTypeOrNull()),
        )
        // Only the network call runs inside safeApiCall; both parts are built before it.
        return safeApiCall { apiService.uploadManagerKycDocument(idBody, filePart) }
    }

    /**
     * The amount is wrapped in ManagerPayoutRequestDto unchanged, with no check for zero or
     * negative values on this side.
     */
    suspend fun requestPayout(amountCents: Int): ApiResult<ManagerPayoutDto> =
        safeApiCall { apiService.requestManagerPayout(ManagerPayoutRequestDto(amountCents = amountCents)) }

    /**
     * This and every method below return purged() without touching apiService, so no request is
     * sent and no argument is read.
     */
    suspend fun listEvents(query: String? = null, status: String? = null, page: Int = 1): ApiResult<EventPageResponseDto> =
        purged()

    suspend fun getCategories(): ApiResult<List<CategoryDto>> = purged()

    suspend fun createEvent(body: AdminEventCreateRequestDto): ApiResult<EventDetailDto> = purged()

    suspend fun updateEvent(eventId: String, body: AdminEventUpdateRequestDto): ApiResult<EventDetailDto> = purged()

    suspend fun getEvent(eventId: String): ApiResult<EventDetailDto> = purged()

    /**
     * The defaults imageType "gallery" and sortOrder 0 have no effect, because the body is
     * purged().
     */
    suspend fun addEventImage(
        eventId: String,
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
        imageType: String = "gallery",
        sortOrder: Int = 0,
    ): ApiResult<EventDetailDto> = purged()

    suspend fun uploadTicketTypeImage(
        ticketTypeId: Int,
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ): ApiResult<TicketTypeImageDto> = purged()

    suspend fun deleteTicketTypeImage(ticketTypeId: Int): ApiResult<Unit> = purged()

    suspend fun deleteTicketTypeGalleryImage(ticketTypeId: Int, imageId: Int): ApiResult<Unit> = purged()

    suspend fun uploadVenueImage(
        venueId: String,
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ): ApiResult<VenueImageDto> = purged()

    suspend fun deleteVenueImage(venueId: String, imageId: Int): ApiResult<Unit> = purged()

    suspend fun duplicateEvent(eventId: String, includeTicketConfigs: Boolean): ApiResult<EventDetailDto> = purged()

    suspend fun getCountries(): ApiResult<List<CountryCatalogDto>> = purged()

    suspend fun getCatalogCities(countryId: String? = null, q: String? = null): ApiResult<List<CityCatalogDto>> = purged()

    /**
     * The empty-string default is not sent anywhere; the result is the same 410 failure for any
     * query.
     */
    suspend fun searchVenues(query: String = ""): ApiResult<VenueSearchPageDto> = purged()

    suspend fun createVenue(body: AdminVenueCreateRequestDto): ApiResult<VenueOptionDto> = purged()

    /**
     * The "all" default is ignored in the same way; any eventId gives the same failure.
     */
    suspend fun getEventAnalytics(eventId: String = "all"): ApiResult<ManagerEventAnalyticsDto> = purged()

    suspend fun getWallet(): ApiResult<WalletSummaryDto> = purged()

    suspend fun purchaseDigetRands(amountCents: Int): ApiResult<WalletTopupDto> = purged()

    /**
     * No polling happens here, because the method returns at once. intervalMs and maxAttempts
     * therefore cause no delay and no retries, and the caller gets the failure immediately.
     */
    suspend fun pollWalletTopup(id: String, intervalMs: Long = 2_000L, maxAttempts: Int = 90): ApiResult<WalletTopupDto> = purged()

    /**
     * Returns at once like pollWalletTopup, whatever values intervalMs and maxAttempts hold.
     */
    suspend fun pollPaymentTransaction(id: String, intervalMs: Long = 1_500L, maxAttempts: Int = 30): ApiResult<PaymentTransactionDto> = purged()

    suspend fun payPromotionWithWallet(purchaseId: String): ApiResult<Map<String, Any?>> = purged()

    /**
     * Whichever mix of amount, line items or location is given, the result is the same 410
     * failure.
     */
    suspend fun createPosCharge(
        amountCents: Int? = null,
        reference: String? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        lineItems: List<PosChargeLineItemInputDto>? = null,
    ): ApiResult<PosChargeDto> = purged()

    suspend fun createPromotion(
        eventId: String,
        startAt: String,
        endAt: String,
        status: String = "draft"
    ): ApiResult<EventPromotionDto> = purged()

    suspend fun listPosProducts(activeOnly: Boolean = false): ApiResult<PosProductListDto> = purged()

    suspend fun createPosProduct(
        name: String,
        description: String,
        unitPriceCents: Int,
        isActive: Boolean = true,
    ): ApiResult<PosProductDto> = purged()

    suspend fun updatePosProduct(
        productId: String,
        name: String,
        description: String,
        unitPriceCents: Int,
        isActive: Boolean,
    ): ApiResult<PosProductDto> = purged()

    suspend fun deletePosProduct(productId: String): ApiResult<Unit> = purged()

    suspend fun getPosProductSales(from: String? = null, to: String? = null): ApiResult<PosProductSalesDto> = purged()

    suspend fun getPosCharge(token: String): ApiResult<PosChargeDto> = purged()

    suspend fun downloadPosInvoice(token: String): ApiResult<PosDownloadedFile> = purged()

    /**
     * The paging and sinceDays defaults are not applied, because no list request is built.
     */
    suspend fun listPosCharges(
        status: String? = null,
        sinceDays: Int = 30,
        query: String? = null,
        page: Int = 1,
        pageSize: Int = 50,
    ): ApiResult<PosChargeListDto> = purged()

    suspend fun transferToWallet(
        destinationToken: String,
        amountCents: Int,
        latitude: Double? = null,
        longitude: Double? = null,
    ): ApiResult<WalletTransferResponseDto> = purged()

    /**
     * Returns a failure typed as ManagerStatementFile, so callers handle it exactly as they would
     * a failed download.
     */
    suspend fun downloadStatement(
        format: String,
        eventId: String? = null,
        eventIds: List<String>? = null,
        fromDate: String? = null,
        toDate: String? = null,
    ): ApiResult<ManagerStatementFile> = purged()
}
