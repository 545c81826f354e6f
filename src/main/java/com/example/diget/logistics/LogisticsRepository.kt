/*
 * Turns each logistics endpoint of ApiService into a suspend function that returns an ApiResult,
 * running every call through safeApiCall. Most methods build a request DTO from plain arguments
 * and forward it unchanged. The list endpoints take the results list out of the response wrapper
 * on success and hand a failure back untouched. The class holds nothing but apiService, so its
 * methods share no state and can be called in any order. Device calls carry deviceId and password
 * on every request instead of keeping a session here.
 */
package com.example.diget.logistics

import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.dto.LogisticsAppAccessDto
import com.example.diget.shared.network.dto.LogisticsDashboardDto
import com.example.diget.shared.network.dto.LogisticsDetailMessageDto
import com.example.diget.shared.network.dto.LogisticsDeviceAssignPackageDto
import com.example.diget.shared.network.dto.LogisticsDeviceAssignVehicleDto
import com.example.diget.shared.network.dto.LogisticsDeviceAuthRequestDto
import com.example.diget.shared.network.dto.LogisticsDeviceAuthResponseDto
import com.example.diget.shared.network.dto.LogisticsDeviceLtiDto
import com.example.diget.shared.network.dto.LogisticsDeviceLtiResponseDto
import com.example.diget.shared.network.dto.LogisticsDeviceSearchItemDto
import com.example.diget.shared.network.dto.LogisticsDispatchCancelDto
import com.example.diget.shared.network.dto.LogisticsDispatchCandidateDto
import com.example.diget.shared.network.dto.LogisticsDispatchCurrentDto
import com.example.diget.shared.network.dto.LogisticsDispatchPlanDto
import com.example.diget.shared.network.dto.LogisticsDispatchStartDto
import com.example.diget.shared.network.dto.LogisticsDispatchStopActionDto
import com.example.diget.shared.network.dto.LogisticsDriverDto
import com.example.diget.shared.network.dto.LogisticsDriverSessionDto
import com.example.diget.shared.network.dto.LogisticsDriverShiftDto
import com.example.diget.shared.network.dto.LogisticsGpsDto
import com.example.diget.shared.network.dto.LogisticsOpsOtpConfirmDto
import com.example.diget.shared.network.dto.LogisticsOpsOtpRequestDto
import com.example.diget.shared.network.dto.LogisticsOpsOtpResponseDto
import com.example.diget.shared.network.dto.LogisticsOtpVerifyDto
import com.example.diget.shared.network.dto.LogisticsPackageCreateDto
import com.example.diget.shared.network.dto.LogisticsPackageDto
import com.example.diget.shared.network.dto.LogisticsPackagePageDto
import com.example.diget.shared.network.dto.LogisticsPackageUpdateDto
import com.example.diget.shared.network.dto.LogisticsPickupScheduleDto
import com.example.diget.shared.network.dto.LogisticsPortalTrackDto
import com.example.diget.shared.network.dto.LogisticsSettingsDto
import com.example.diget.shared.network.dto.LogisticsSettingsUpdateDto
import com.example.diget.shared.network.dto.LogisticsStatusHistoryDto
import com.example.diget.shared.network.dto.LogisticsTelemetryIngestDto
import com.example.diget.shared.network.dto.LogisticsTelemetryIngestResponseDto
import com.example.diget.shared.network.dto.LogisticsVehicleAssignDto
import com.example.diget.shared.network.dto.LogisticsVehicleDto
import com.example.diget.shared.network.dto.LogisticsVehiclePageDto
import com.example.diget.shared.network.dto.LogisticsVehicleUpdateDto
import com.example.diget.shared.network.safeApiCall

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The single ApiService is the only field; every method below reaches the network through it and
 * nowhere else.
 */
class LogisticsRepository(private val apiService: ApiService) {
    /**
     * Passes the response straight back.
     */
    suspend fun appAccess(): ApiResult<LogisticsAppAccessDto> =
        safeApiCall { apiService.logisticsAppAccess() }

    suspend fun dashboard(): ApiResult<LogisticsDashboardDto> =
        safeApiCall { apiService.logisticsDashboard() }

    /**
     * Query filters for the package list; page starts at 1 and 20 items are asked for unless the
     * caller says otherwise.
     */
    suspend fun packages(
        status: String? = null,
        search: String? = null,
        deleted: Boolean = false,
        page: Int = 1,
        pageSize: Int = 20,
    ): ApiResult<LogisticsPackagePageDto> =
        safeApiCall { apiService.logisticsPackages(status, search, if (deleted) "1" else null, page, pageSize) }

    /**
     * Recipient fields are required, while trackingCode and the sender fields are optional and
     * stay null when not given.
     */
    suspend fun createPackage(
        recipientName: String,
        recipientPhone: String,
        recipientAddress: String,
        recipientEmail: String,
        trackingCode: String? = null,
        senderName: String? = null,
        senderAddress: String? = null,
    ): ApiResult<LogisticsPackageDto> =
        safeApiCall {
            // Named arguments fill only tracking, sender and recipient fields; any other field of
            // LogisticsPackageCreateDto, such as the pickup window, keeps its default.
            apiService.logisticsCreatePackage(
                LogisticsPackageCreateDto(
                    trackingCode = trackingCode,
                    senderName = senderName,
                    senderAddress = senderAddress,
                    recipientName = recipientName,
                    recipientPhone = recipientPhone,
                    recipientEmail = recipientEmail,
                    recipientAddress = recipientAddress,
                ),
            )
        }

    /**
     * The caller builds the update DTO; this method adds nothing to it.
     */
    suspend fun updatePackage(id: String, body: LogisticsPackageUpdateDto): ApiResult<LogisticsPackageDto> =
        safeApiCall { apiService.logisticsUpdatePackage(id, body) }

    /**
     * Gives Unit on success, so a caller that needs the package again must fetch it.
     */
    suspend fun deletePackage(id: String): ApiResult<Unit> =
        safeApiCall { apiService.logisticsDeletePackage(id) }

    /**
     * Unlike deletePackage, this returns the package as the server sends it back after the
     * restore.
     */
    suspend fun restorePackage(id: String): ApiResult<LogisticsPackageDto> =
        safeApiCall { apiService.logisticsRestorePackage(id) }

    /**
     * Returns Unit like deletePackage; restorePackage and purgePackage both work on the same id.
     */
    suspend fun purgePackage(id: String): ApiResult<Unit> =
        safeApiCall { apiService.logisticsPurgePackage(id) }

    /**
     * The when covers Success and Failure. On success only result.data.results is kept, so any
     * other part of the wrapper is thrown away; a failure is returned as it came.
     */
    suspend fun packageHistory(id: String): ApiResult<List<LogisticsStatusHistoryDto>> =
        when (val result = safeApiCall { apiService.logisticsPackageHistory(id) }) {
            is ApiResult.Success -> ApiResult.Success(result.data.results)
            is ApiResult.Failure -> result
        }

    suspend fun packageDetail(id: String): ApiResult<LogisticsPackageDto> =
        safeApiCall { apiService.logisticsPackage(id) }

    /**
     * Looks a package up by a code string rather than by its id.
     */
    suspend fun lookup(code: String): ApiResult<LogisticsPackageDto> =
        safeApiCall { apiService.logisticsPackageLookup(code) }

    /**
     * The note travels only inside the GPS body. When either coordinate is null, an empty body {}
     * is sent and the note is dropped as well.
     */
    suspend fun packageAction(
        id: String,
        action: String,
        latitude: String? = null,
        longitude: String? = null,
        note: String? = null,
    ): ApiResult<LogisticsPackageDto> {
        // Both coordinates or none: then the body is {}, as Retrofit refuses a null @Body
        val body = if (latitude != null && longitude != null) LogisticsGpsDto(latitude, longitude, note) else LogisticsGpsDto()
        // The action string is passed through as given; this method does not check it.
        return safeApiCall { apiService.logisticsPackageAction(id, action, body) }
    }

    /**
     * Both coordinates are required here, so unlike completeDelivery this method never sends the
     * empty body.
     */
    suspend fun checkIn(id: String, latitude: String, longitude: String): ApiResult<LogisticsPackageDto> =
        safeApiCall { apiService.logisticsCheckIn(id, LogisticsGpsDto(latitude, longitude)) }

    suspend fun sendOtp(id: String): ApiResult<LogisticsDetailMessageDto> =
        safeApiCall { apiService.logisticsSendOtp(id) }

    /**
     * The single code argument fills both fields of LogisticsOtpVerifyDto.
     */
    suspend fun verifyOtp(id: String, code: String): ApiResult<LogisticsDetailMessageDto> =
        safeApiCall { apiService.logisticsVerifyOtp(id, LogisticsOtpVerifyDto(code, code)) }

    /**
     * The note defaults to an empty string, and the text part is still sent when the note is
     * empty.
     */
    suspend fun uploadPod(id: String, imageFile: File, note: String = ""): ApiResult<LogisticsDetailMessageDto> {
        val part = MultipartBody.Part.createFormData(
            "image",
            imageFile.name,
            imageFile.asRequestBody("image/*".toMediaTypeOrNull()),
        )
        // The note is sent as a plain-text request body next to the image part.
        val body = note.toRequestBody("text/plain".toMediaTypeOrNull())
        return safeApiCall { apiService.logisticsUploadPod(id, part, body) }
    }

    /**
     * Both coordinates are optional here, in contrast to checkIn, which requires them.
     */
    suspend fun completeDelivery(id: String, latitude: String? = null, longitude: String? = null): ApiResult<LogisticsPackageDto> {
        // Both coordinates or none: then the body is {}, as Retrofit refuses a null @Body
        val body = if (latitude != null && longitude != null) LogisticsGpsDto(latitude, longitude) else LogisticsGpsDto()
        return safeApiCall { apiService.logisticsCompleteDelivery(id, body) }
    }

    /**
     * Unwraps results the same way as packageHistory, so callers get the bare driver list.
     */
    suspend fun drivers(): ApiResult<List<LogisticsDriverDto>> =
        when (val result = safeApiCall { apiService.logisticsDrivers() }) {
            is ApiResult.Success -> ApiResult.Success(result.data.results)
            is ApiResult.Failure -> result
        }

    /**
     * Takes the same filters, paging defaults and "1"/null mapping for deleted as packages. Search
     * and status are handed to the service in that order.
     */
    suspend fun vehicles(
        status: String? = null,
        search: String? = null,
        deleted: Boolean = false,
        page: Int = 1,
        pageSize: Int = 20,
    ): ApiResult<LogisticsVehiclePageDto> =
        safeApiCall { apiService.logisticsVehicles(search, status, if (deleted) "1" else null, page, pageSize) }

    /**
     * The vehicle calls below mirror the package calls: read, update, delete to Unit, restore back
     * to a DTO, purge to Unit.
     */
    suspend fun vehicleDetail(id: String): ApiResult<LogisticsVehicleDto> =
        safeApiCall { apiService.logisticsVehicle(id) }

    suspend fun updateVehicle(id: String, body: LogisticsVehicleUpdateDto): ApiResult<LogisticsVehicleDto> =
        safeApiCall { apiService.logisticsUpdateVehicle(id, body) }

    suspend fun deleteVehicle(id: String): ApiResult<Unit> =
        safeApiCall { apiService.logisticsDeleteVehicle(id) }

    suspend fun restoreVehicle(id: String): ApiResult<LogisticsVehicleDto> =
        safeApiCall { apiService.logisticsRestoreVehicle(id) }

    suspend fun purgeVehicle(id: String): ApiResult<Unit> =
        safeApiCall { apiService.logisticsPurgeVehicle(id) }

    /**
     * Same unwrapping as packageHistory, applied to the vehicle's status history.
     */
    suspend fun vehicleHistory(id: String): ApiResult<List<LogisticsStatusHistoryDto>> =
        when (val result = safeApiCall { apiService.logisticsVehicleHistory(id) }) {
            is ApiResult.Success -> ApiResult.Success(result.data.results)
            is ApiResult.Failure -> result
        }

    /**
     * payload defaults to an empty map and is sent along with the purpose string.
     */
    suspend fun requestOpsOtp(
        purpose: String,
        payload: Map<String, Any> = emptyMap(),
    ): ApiResult<LogisticsOpsOtpResponseDto> =
        safeApiCall { apiService.opsOtpRequest(LogisticsOpsOtpRequestDto(purpose, payload)) }

    /**
     * The challengeId, code and purpose go to the server together. On success the body is thrown
     * away and only Unit is returned, while a failure is passed through as it is.
     */
    suspend fun confirmOpsOtp(challengeId: String, code: String, purpose: String): ApiResult<Unit> =
        when (val result = safeApiCall {
            apiService.opsOtpConfirm(LogisticsOpsOtpConfirmDto(challengeId, code, purpose))
        }) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> result
        }

    /**
     * Sends only the registration string and gets back a driver session DTO.
     */
    suspend fun assignVehicle(registration: String): ApiResult<LogisticsDriverSessionDto> =
        safeApiCall { apiService.logisticsAssignVehicle(LogisticsVehicleAssignDto(registration)) }

    /**
     * Takes no arguments, so the shift looked up is whichever one the server links to the current
     * caller.
     */
    suspend fun driverShift(): ApiResult<LogisticsDriverShiftDto> =
        safeApiCall { apiService.logisticsDriverShift() }

    suspend fun endDriverShift(): ApiResult<LogisticsDetailMessageDto> =
        safeApiCall { apiService.logisticsEndDriverShift() }

    /**
     * Unlike telemetryIngest, no device credentials are sent, only the coordinates.
     */
    suspend fun driverTelemetry(latitude: String, longitude: String): ApiResult<LogisticsDetailMessageDto> =
        safeApiCall { apiService.logisticsDriverTelemetry(LogisticsGpsDto(latitude, longitude)) }

    suspend fun dispatchCurrent(): ApiResult<LogisticsDispatchCurrentDto> =
        safeApiCall { apiService.logisticsDispatchCurrent() }

    /**
     * Returns the bare list of candidates taken from the response wrapper.
     */
    suspend fun dispatchCandidates(): ApiResult<List<LogisticsDispatchCandidateDto>> =
        when (val result = safeApiCall { apiService.logisticsDispatchCandidates() }) {
            is ApiResult.Success -> ApiResult.Success(result.data.results)
            is ApiResult.Failure -> result
        }

    /**
     * The list of package ids goes to the server unchanged; order and duplicates are not checked
     * here.
     */
    suspend fun dispatchStart(packageIds: List<String>): ApiResult<LogisticsDispatchPlanDto> =
        safeApiCall { apiService.logisticsDispatchStart(LogisticsDispatchStartDto(packageIds)) }

    /**
     * stopIndex and success are forwarded as given, and the updated plan is returned.
     */
    suspend fun dispatchCompleteStop(planId: String, stopIndex: Int, success: Boolean): ApiResult<LogisticsDispatchPlanDto> =
        safeApiCall {
            apiService.logisticsDispatchStop(
                LogisticsDispatchStopActionDto(planId, stopIndex, success),
            )
        }

    /**
     * Cancelling is done by plan id alone, and the plan comes back in its new state.
     */
    suspend fun dispatchCancel(planId: String): ApiResult<LogisticsDispatchPlanDto> =
        safeApiCall { apiService.logisticsDispatchCancel(LogisticsDispatchCancelDto(planId)) }

    /**
     * Shipments come back as package DTOs, taken from the wrapper's results the same way as the
     * other lists.
     */
    suspend fun shipments(): ApiResult<List<LogisticsPackageDto>> =
        when (val result = safeApiCall { apiService.logisticsShipments() }) {
            is ApiResult.Success -> ApiResult.Success(result.data.results)
            is ApiResult.Failure -> result
        }

    /**
     * Uses the same create DTO as createPackage, but fills the pickup window fields in place of
     * tracking and sender. recipientEmail defaults to "" here, while createPackage requires it.
     */
    suspend fun createShipment(
        recipientName: String,
        recipientPhone: String,
        recipientAddress: String,
        recipientEmail: String = "",
        pickupWindowStart: String? = null,
        pickupWindowEnd: String? = null,
        pickupNotes: String? = null,
    ): ApiResult<LogisticsPackageDto> =
        safeApiCall {
            apiService.logisticsCreateShipment(
                LogisticsPackageCreateDto(
                    recipientName = recipientName,
                    recipientPhone = recipientPhone,
                    recipientEmail = recipientEmail,
                    recipientAddress = recipientAddress,
                    pickupWindowStart = pickupWindowStart,
                    pickupWindowEnd = pickupWindowEnd,
                    pickupNotes = pickupNotes,
                ),
            )
        }

    /**
     * Fetches one shipment by id; the result is a package DTO.
     */
    suspend fun shipment(id: String): ApiResult<LogisticsPackageDto> =
        safeApiCall { apiService.logisticsShipment(id) }

    /**
     * All three pickup fields must be passed, but each one may be null; they are copied into the
     * DTO as they are.
     */
    suspend fun schedulePickup(
        id: String,
        pickupWindowStart: String?,
        pickupWindowEnd: String?,
        pickupNotes: String?,
    ): ApiResult<LogisticsPackageDto> =
        safeApiCall {
            apiService.logisticsSchedulePickup(
                id,
                LogisticsPickupScheduleDto(
                    pickupWindowStart = pickupWindowStart,
                    pickupWindowEnd = pickupWindowEnd,
                    pickupNotes = pickupNotes,
                ),
            )
        }

    /**
     * Takes only the id; no body is built here.
     */
    suspend fun confirmPickup(id: String): ApiResult<LogisticsPackageDto> =
        safeApiCall { apiService.logisticsConfirmPickup(id) }

    /**
     * Looks up tracking by a token rather than by a package id.
     */
    suspend fun publicTrack(token: String): ApiResult<LogisticsPortalTrackDto> =
        safeApiCall { apiService.logisticsPublicTrack(token) }

    suspend fun logisticsSettings(): ApiResult<LogisticsSettingsDto> =
        safeApiCall { apiService.managerLogisticsSettings() }

    /**
     * Only the enabled flag is sent, and the full settings DTO comes back.
     */
    suspend fun updateLogisticsSettings(enabled: Boolean): ApiResult<LogisticsSettingsDto> =
        safeApiCall { apiService.updateManagerLogisticsSettings(LogisticsSettingsUpdateDto(enabled)) }

    /**
     * Checks a deviceId and password pair. The methods below send the same pair again on each
     * request rather than using a stored token.
     */
    suspend fun deviceAuth(deviceId: String, password: String): ApiResult<LogisticsDeviceAuthResponseDto> =
        safeApiCall {
            apiService.logisticsDeviceAuth(LogisticsDeviceAuthRequestDto(deviceId, password))
        }

    /**
     * The credentials and search text are passed as separate arguments, and only the results list
     * is returned on success.
     */
    suspend fun deviceSearchPackages(
        deviceId: String,
        password: String,
        search: String,
    ): ApiResult<List<LogisticsDeviceSearchItemDto>> =
        when (val result = safeApiCall {
            apiService.logisticsDeviceSearchPackages(deviceId, password, search)
        }) {
            is ApiResult.Success -> ApiResult.Success(result.data.results)
            is ApiResult.Failure -> result
        }

    /**
     * Mirrors deviceSearchPackages; both return LogisticsDeviceSearchItemDto items.
     */
    suspend fun deviceSearchVehicles(
        deviceId: String,
        password: String,
        search: String,
    ): ApiResult<List<LogisticsDeviceSearchItemDto>> =
        when (val result = safeApiCall {
            apiService.logisticsDeviceSearchVehicles(deviceId, password, search)
        }) {
            is ApiResult.Success -> ApiResult.Success(result.data.results)
            is ApiResult.Failure -> result
        }

    /**
     * The credentials travel inside the body DTO together with the package id.
     */
    suspend fun deviceAssignPackage(
        deviceId: String,
        password: String,
        packageId: String,
    ): ApiResult<LogisticsDetailMessageDto> =
        safeApiCall {
            apiService.logisticsDeviceAssignPackage(
                LogisticsDeviceAssignPackageDto(deviceId, password, packageId),
            )
        }

    /**
     * Same as deviceAssignPackage, but with a vehicle id in the body.
     */
    suspend fun deviceAssignVehicle(
        deviceId: String,
        password: String,
        vehicleId: String,
    ): ApiResult<LogisticsDetailMessageDto> =
        safeApiCall {
            apiService.logisticsDeviceAssignVehicle(
                LogisticsDeviceAssignVehicleDto(deviceId, password, vehicleId),
            )
        }

    /**
     * The lti value is an Int and is put into the DTO without any range check.
     */
    suspend fun deviceSaveLti(
        deviceId: String,
        password: String,
        lti: Int,
    ): ApiResult<LogisticsDeviceLtiResponseDto> =
        safeApiCall {
            apiService.logisticsDeviceLti(LogisticsDeviceLtiDto(deviceId, password, lti))
        }

    /**
     * Device-side position report: the credentials and both coordinate strings go in one body,
     * unlike driverTelemetry, which sends only coordinates.
     */
    suspend fun telemetryIngest(
        deviceId: String,
        password: String,
        latitude: String,
        longitude: String,
    ): ApiResult<LogisticsTelemetryIngestResponseDto> =
        safeApiCall {
            apiService.logisticsTelemetryIngest(
                LogisticsTelemetryIngestDto(deviceId, password, latitude, longitude),
            )
        }
}
