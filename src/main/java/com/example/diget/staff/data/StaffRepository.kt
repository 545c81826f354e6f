/*
 * Wraps the staff endpoints of ApiService in suspend functions that each return an ApiResult,
 * sending the live calls through safeApiCall. The shift read turns the server envelope into an
 * optional StaffShiftDto. Clock-in and clock-out build multipart bodies from coordinates and photo
 * bytes. The ticket, check-in, POS and wallet functions all return the same local Failure from
 * purged, typed to their own DTO, so callers can keep their result handling unchanged.
 */
package com.example.diget.staff.data

import com.example.diget.shared.error.AppError
import com.example.diget.shared.location.LatLng
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.dto.AdminTicketLookupPageDto
import com.example.diget.shared.network.dto.CheckInConfirmResponseDto
import com.example.diget.shared.network.dto.CheckInScanResponseDto
import com.example.diget.shared.network.dto.PosChargeDto
import com.example.diget.shared.network.dto.PosChargeLineItemInputDto
import com.example.diget.shared.network.dto.PosChargeListDto
import com.example.diget.shared.network.dto.PosProductListDto
import com.example.diget.shared.network.dto.StaffShiftDto
import com.example.diget.shared.network.dto.WalletSummaryDto
import com.example.diget.shared.network.dto.WalletTransferResponseDto
import com.example.diget.shared.network.safeApiCall
import com.example.diget.shared.ui.pos.PosDownloadedFile
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Repository wrapper around the staff API surface.
 *
 * Clock-in / clock-out send the given GPS point together with a photo.
 *
 * The scan/charge/check-in/wallet methods fail locally with a 410 server error
 * instead of calling the API.
 */
class StaffRepository(private val apiService: ApiService) {

    /**
     * Blank filters become null before the call, so a search of "  " sends no search filter, while
     * "ann" is passed as it is.
     */
    suspend fun lookupUsers(
        search: String? = null,
        role: String? = null,
    ) = safeApiCall { apiService.adminLookupUsers(search = search?.ifBlank { null }, role = role?.ifBlank { null }) }

    suspend fun mePermissions() = safeApiCall { apiService.meStaffPermissions() }

    /**
     * A Failure passes through unchanged. On Success this returns the nested shift when it is
     * present, or else rebuilds one from the envelope's flat fields.
     */
    suspend fun currentShift(): ApiResult<StaffShiftDto?> =
        when (val result = safeApiCall { apiService.staffShiftCurrent() }) {
            is ApiResult.Success -> {
                // Example: shift null and id "" give Success(null), which means no current shift.
                // Id "s1" with clockInAt and isOpen missing gives a shift with clockInAt "" and
                // isOpen true.
                val envelope = result.data
                // Older responses carry the shift fields directly on the envelope.
                ApiResult.Success(
                    envelope.shift ?: envelope.id?.takeIf { it.isNotBlank() }?.let { id ->
                        StaffShiftDto(
                            id = id,
                            eventTitle = envelope.eventTitle,
                            clockInAt = envelope.clockInAt ?: "",
                            isOpen = envelope.isOpen ?: true,
                        )
                    }
                )
            }
            is ApiResult.Failure -> result
        }

    suspend fun listMyShifts() = safeApiCall { apiService.staffShiftsMine() }

    /**
     * Latitude and longitude are sent as text/plain parts formatted by LatLng.format6, and eventId
     * is left out when it is null or blank. The photo part is named photo and carries fileName and
     * mimeType. A mimeType that OkHttp cannot parse gives a body with no media type.
     */
    suspend fun clockIn(
        latitude: Double,
        longitude: Double,
        photoBytes: ByteArray,
        fileName: String = "clock-in.jpg",
        mimeType: String = "image/jpeg",
        eventId: String? = null,
    ) = safeApiCall {
        apiService.staffShiftClockIn(
            latitude = LatLng.format6(latitude)
                .toRequestBody("text/plain".toMediaTypeOrNull()),
            longitude = LatLng.format6(longitude)
                .toRequestBody("text/plain".toMediaTypeOrNull()),
            eventId = eventId?.takeIf { it.isNotBlank() }
                ?.toRequestBody("text/plain".toMediaTypeOrNull()),
            photo = MultipartBody.Part.createFormData(
                name = "photo",
                filename = fileName,
                body = photoBytes.toRequestBody(mimeType.toMediaTypeOrNull()),
            ),
        )
    }

    /**
     * Uses the same part encoding as clockIn, but the shift is addressed by the id argument and no
     * event id is sent.
     */
    suspend fun clockOut(
        shiftId: String,
        latitude: Double,
        longitude: Double,
        photoBytes: ByteArray,
        fileName: String = "clock-out.jpg",
        mimeType: String = "image/jpeg",
    ) = safeApiCall {
        apiService.staffShiftClockOut(
            id = shiftId,
            latitude = LatLng.format6(latitude)
                .toRequestBody("text/plain".toMediaTypeOrNull()),
            longitude = LatLng.format6(longitude)
                .toRequestBody("text/plain".toMediaTypeOrNull()),
            photo = MultipartBody.Part.createFormData(
                name = "photo",
                filename = fileName,
                body = photoBytes.toRequestBody(mimeType.toMediaTypeOrNull()),
            ),
        )
    }

    /**
     * Like every function from here to the end of the class, this returns the 410 Failure from
     * purged, typed to its own DTO, with no network call.
     */
    suspend fun lookupTickets(
        barcode: String? = null,
        orderId: String? = null,
        ticketId: String? = null,
        eventId: String? = null,
        ownerUserId: String? = null,
        checkInStatus: String? = null,
    ) = purged<AdminTicketLookupPageDto>()

    suspend fun scanBarcode(
        barcode: String,
        latitude: Double? = null,
        longitude: Double? = null,
    ) = purged<CheckInScanResponseDto>()

    suspend fun confirmCheckIn(
        ticketId: String,
        latitude: Double? = null,
        longitude: Double? = null,
    ) = purged<CheckInConfirmResponseDto>()

    suspend fun createPosCharge(
        amountCents: Int? = null,
        reference: String? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        lineItems: List<PosChargeLineItemInputDto>? = null,
    ) = purged<PosChargeDto>()

    suspend fun listPosProducts(activeOnly: Boolean = true) =
        purged<PosProductListDto>()

    suspend fun getPosCharge(token: String) = purged<PosChargeDto>()

    suspend fun downloadPosInvoice(token: String) =
        purged<PosDownloadedFile>()

    suspend fun listPosCharges(
        status: String? = null,
        sinceDays: Int = 7,
        query: String? = null,
        page: Int = 1,
        pageSize: Int = 50,
    ) = purged<PosChargeListDto>()

    suspend fun getWalletSummary() = purged<WalletSummaryDto>()

    suspend fun transferToWallet(
        destinationToken: String,
        amountCents: Int,
        latitude: Double,
        longitude: Double,
    ) = purged<WalletTransferResponseDto>()

    /**
     * Builds a Failure carrying AppError.Server with code 410 and msg. The generic T lets this one
     * helper match each stub's declared return type. It neither suspends nor touches apiService.
     */
    private fun <T> purged(msg: String = "Diget staff API removed"): ApiResult<T> =
        ApiResult.Failure(AppError.Server(410, msg))
}
