/*
 * Declares the app's HTTP API as a Retrofit interface, where each suspend function maps to one
 * verb and one relative path. Retrofit builds the implementation: it serializes the annotated
 * body, query and part parameters and parses the reply into the declared DTO. Every function
 * returns retrofit2.Response, so a non-2xx status comes back as a value with isSuccessful false
 * rather than a thrown HttpException, and body() is null in that case. Transport failures still
 * surface as exceptions from the suspend call. No function declares a header, so no token is
 * passed through these signatures.
 */
package com.example.diget.shared.network

import com.example.diget.shared.network.dto.AdminUserCreateRequestDto
import com.example.diget.shared.network.dto.AdminUserLookupItemDto
import com.example.diget.shared.network.dto.AdminUserLookupPageDto
import com.example.diget.shared.network.dto.AdminUserUpdateRequestDto
import com.example.diget.shared.network.dto.DetailResponseDto
import com.example.diget.shared.network.dto.DeviceTokenRequestDto
import com.example.diget.shared.network.dto.DeviceTokenResponseDto
import com.example.diget.shared.network.dto.FaqItemDto
import com.example.diget.shared.network.dto.ForgotPasswordRequestDto
import com.example.diget.shared.network.dto.GoogleAuthRequestDto
import com.example.diget.shared.network.dto.LoginRequestDto
import com.example.diget.shared.network.dto.LoginResponseDto
import com.example.diget.shared.network.dto.LoginVerifyOtpRequestDto
import com.example.diget.shared.network.dto.LogisticsAppAccessDto
import com.example.diget.shared.network.dto.LogisticsDashboardDto
import com.example.diget.shared.network.dto.LogisticsDetailMessageDto
import com.example.diget.shared.network.dto.LogisticsDeviceAssignPackageDto
import com.example.diget.shared.network.dto.LogisticsDeviceAssignVehicleDto
import com.example.diget.shared.network.dto.LogisticsDeviceAuthRequestDto
import com.example.diget.shared.network.dto.LogisticsDeviceAuthResponseDto
import com.example.diget.shared.network.dto.LogisticsDeviceLtiDto
import com.example.diget.shared.network.dto.LogisticsDeviceLtiResponseDto
import com.example.diget.shared.network.dto.LogisticsDeviceSearchPageDto
import com.example.diget.shared.network.dto.LogisticsDispatchCancelDto
import com.example.diget.shared.network.dto.LogisticsDispatchCandidatesPageDto
import com.example.diget.shared.network.dto.LogisticsDispatchCurrentDto
import com.example.diget.shared.network.dto.LogisticsDispatchPlanDto
import com.example.diget.shared.network.dto.LogisticsDispatchStartDto
import com.example.diget.shared.network.dto.LogisticsDispatchStopActionDto
import com.example.diget.shared.network.dto.LogisticsDriverSessionDto
import com.example.diget.shared.network.dto.LogisticsDriverShiftDto
import com.example.diget.shared.network.dto.LogisticsDriversPageDto
import com.example.diget.shared.network.dto.LogisticsGpsDto
import com.example.diget.shared.network.dto.LogisticsHistoryPageDto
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
import com.example.diget.shared.network.dto.LogisticsShipmentsPageDto
import com.example.diget.shared.network.dto.LogisticsTelemetryIngestDto
import com.example.diget.shared.network.dto.LogisticsTelemetryIngestResponseDto
import com.example.diget.shared.network.dto.LogisticsVehicleAssignDto
import com.example.diget.shared.network.dto.LogisticsVehicleDto
import com.example.diget.shared.network.dto.LogisticsVehiclePageDto
import com.example.diget.shared.network.dto.LogisticsVehicleUpdateDto
import com.example.diget.shared.network.dto.LogoutRequestDto
import com.example.diget.shared.network.dto.ManagerBankingProfileDto
import com.example.diget.shared.network.dto.ManagerBankingUpdateDto
import com.example.diget.shared.network.dto.ManagerKycDocumentDto
import com.example.diget.shared.network.dto.ManagerKycStateDto
import com.example.diget.shared.network.dto.ManagerPayoutDto
import com.example.diget.shared.network.dto.ManagerPayoutRequestDto
import com.example.diget.shared.network.dto.ProfileDto
import com.example.diget.shared.network.dto.ProfileUpdateRequestDto
import com.example.diget.shared.network.dto.RefreshRequestDto
import com.example.diget.shared.network.dto.RegisterRequestDto
import com.example.diget.shared.network.dto.ResetPasswordRequestDto
import com.example.diget.shared.network.dto.ServiceProviderDto
import com.example.diget.shared.network.dto.ServiceProviderListDto
import com.example.diget.shared.network.dto.SiteConfigDto
import com.example.diget.shared.network.dto.StaffActivityPageDto
import com.example.diget.shared.network.dto.StaffPermissionsDto
import com.example.diget.shared.network.dto.StaffShiftCurrentDto
import com.example.diget.shared.network.dto.StaffShiftDto
import com.example.diget.shared.network.dto.SupportContactRequestDto
import com.example.diget.shared.network.dto.SupportContactResponseDto
import com.example.diget.shared.network.dto.TokenPairDto

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL and keeps any
 * path segments the base URL already has; adding a leading slash would replace that base path.
 */
interface ApiService {
    /**
     * Unlike register, googleAuth and refresh, login returns LoginResponseDto rather than
     * TokenPairDto; verifyLoginOtp is the call here that answers the OTP step with a TokenPairDto.
     */
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequestDto): Response<LoginResponseDto>

    @POST("auth/login/verify-otp")
    suspend fun verifyLoginOtp(@Body body: LoginVerifyOtpRequestDto): Response<TokenPairDto>

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequestDto): Response<DetailResponseDto>

    @POST("auth/reset-password")
    suspend fun resetPassword(@Body body: ResetPasswordRequestDto): Response<DetailResponseDto>

    @POST("auth/register")
    suspend fun register(@Body body: RegisterRequestDto): Response<TokenPairDto>

    @POST("auth/google")
    suspend fun googleAuth(@Body body: GoogleAuthRequestDto): Response<TokenPairDto>

    /**
     * Returns the same TokenPairDto type as register, googleAuth and verifyLoginOtp, so one code
     * path can store the result of any of them.
     */
    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshRequestDto): Response<TokenPairDto>

    /**
     * With Response<Unit> the reply body is discarded, and only the status code tells the caller
     * whether logout succeeded.
     */
    @POST("auth/logout")
    suspend fun logout(@Body body: LogoutRequestDto): Response<Unit>

    @GET("me/profile")
    suspend fun getProfile(): Response<ProfileDto>

    /**
     * This PATCH uses the same path as getProfile and returns the full ProfileDto, so a caller can
     * replace its copy without a second GET.
     */
    @PATCH("me/profile")
    suspend fun updateProfile(@Body body: ProfileUpdateRequestDto): Response<ProfileDto>

    @POST("me/device-tokens")
    suspend fun registerDeviceToken(@Body body: DeviceTokenRequestDto): Response<DeviceTokenResponseDto>

    @GET("site-config")
    suspend fun getSiteConfig(): Response<SiteConfigDto>

    @POST("support/contact")
    suspend fun submitSupportContact(@Body body: SupportContactRequestDto): Response<SupportContactResponseDto>

    @GET("support/faq")
    suspend fun getFaq(): Response<List<FaqItemDto>>

    /**
     * This is the first of a two-step OTP exchange; opsOtpConfirm sends the confirmation and gets
     * only a DetailResponseDto back.
     */
    @POST("auth/ops-otp/request")
    suspend fun opsOtpRequest(@Body body: LogisticsOpsOtpRequestDto): Response<LogisticsOpsOtpResponseDto>

    @POST("auth/ops-otp/confirm")
    suspend fun opsOtpConfirm(@Body body: LogisticsOpsOtpConfirmDto): Response<DetailResponseDto>

    @GET("admin/users")
    suspend fun adminLookupUsers(
        @Query("search") search: String? = null,
        @Query("role") role: String? = null,
    ): Response<AdminUserLookupPageDto>

    @POST("admin/users")
    suspend fun adminCreateUser(@Body body: AdminUserCreateRequestDto): Response<AdminUserLookupItemDto>

    /**
     * The id fills the {id} segment and Retrofit percent-encodes it, because encoded is not set,
     * so a slash inside an id cannot add a path segment.
     */
    @PATCH("admin/users/{id}")
    suspend fun adminUpdateUser(
        @Path("id") id: String,
        @Body body: AdminUserUpdateRequestDto,
    ): Response<AdminUserLookupItemDto>

    /**
     * All nine filters are optional, and only non-null ones are appended, in declaration order;
     * for example, status = "open" and page = 2 give admin/staff/activity?status=open&page=2. The
     * from and to strings are sent exactly as passed, with no date formatting applied here.
     */
    @GET("admin/staff/activity")
    suspend fun adminStaffActivity(
        @Query("staff_id") staffId: String? = null,
        @Query("event_id") eventId: String? = null,
        @Query("type") type: String? = null,
        @Query("status") status: String? = null,
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
        @Query("has_geo") hasGeo: Int? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = null,
    ): Response<StaffActivityPageDto>

    @GET("me/service-providers")
    suspend fun getServiceProviders(): Response<ServiceProviderListDto>

    @POST("me/service-providers/{id}/switch")
    suspend fun switchServiceProvider(@Path("id") id: String): Response<ServiceProviderDto>

    @GET("me/staff-permissions")
    suspend fun meStaffPermissions(): Response<StaffPermissionsDto>

    @GET("staff/shifts/me/current")
    suspend fun staffShiftCurrent(): Response<StaffShiftCurrentDto>

    /**
     * The reply is a bare JSON array parsed into a list, not a page wrapper like the admin lookup
     * calls use.
     */
    @GET("staff/shifts/me")
    suspend fun staffShiftsMine(
        @Query("from") from: String? = null,
        @Query("to") to: String? = null,
    ): Response<List<StaffShiftDto>>

    @Multipart
    @POST("staff/shifts/clock-in")
    suspend fun staffShiftClockIn(
        @Part("latitude") latitude: RequestBody,
        @Part("longitude") longitude: RequestBody,
        @Part("event_id") eventId: RequestBody?,
        @Part photo: MultipartBody.Part,
    ): Response<StaffShiftDto>

    /**
     * The shift to close is chosen by the path id, and this form has no event_id part. Latitude,
     * longitude and photo follow the same rules as staffShiftClockIn.
     */
    @Multipart
    @POST("staff/shifts/{id}/clock-out")
    suspend fun staffShiftClockOut(
        @Path("id") id: String,
        @Part("latitude") latitude: RequestBody,
        @Part("longitude") longitude: RequestBody,
        @Part photo: MultipartBody.Part,
    ): Response<StaffShiftDto>

    /**
     * Retrofit sends the trailing slash verbatim, and the PATCH below must use the identical path;
     * dropping the slash changes the URL the server receives.
     */
    @GET("manager/logistics-settings/")
    suspend fun managerLogisticsSettings(): Response<LogisticsSettingsDto>

    @PATCH("manager/logistics-settings/")
    suspend fun updateManagerLogisticsSettings(@Body body: LogisticsSettingsUpdateDto): Response<LogisticsSettingsDto>

    @GET("manager/kyc-documents")
    suspend fun managerKycDocuments(): Response<ManagerKycStateDto>

    /**
     * The document type goes as a plain form field beside the file part, and the file part
     * supplies its own field name and filename.
     */
    @Multipart
    @POST("manager/kyc-documents")
    suspend fun uploadManagerKycDocument(
        @Part("document_type_id") documentTypeId: RequestBody,
        @Part file: MultipartBody.Part,
    ): Response<ManagerKycDocumentDto>

    /**
     * These manager-named calls go to admin/billing paths; the path string, not the function name,
     * decides which endpoint is hit.
     */
    @GET("admin/billing/banking")
    suspend fun managerBankingProfile(): Response<ManagerBankingProfileDto>

    @PATCH("admin/billing/banking")
    suspend fun updateManagerBanking(@Body body: ManagerBankingUpdateDto): Response<ManagerBankingProfileDto>

    /**
     * The reply is the created ManagerPayoutDto, not the updated banking profile.
     */
    @POST("admin/billing/payouts")
    suspend fun requestManagerPayout(@Body body: ManagerPayoutRequestDto): Response<ManagerPayoutDto>

    @GET("logistics/mobile/app-access/")
    suspend fun logisticsAppAccess(): Response<LogisticsAppAccessDto>

    @GET("logistics/mobile/dispatch/")
    suspend fun logisticsDispatchCurrent(): Response<LogisticsDispatchCurrentDto>

    @GET("logistics/mobile/dispatch/candidates/")
    suspend fun logisticsDispatchCandidates(): Response<LogisticsDispatchCandidatesPageDto>

    /**
     * Start, stop and cancel all return LogisticsDispatchPlanDto, so after any of these actions
     * the caller can replace its current plan with the response.
     */
    @POST("logistics/mobile/dispatch/start/")
    suspend fun logisticsDispatchStart(@Body body: LogisticsDispatchStartDto): Response<LogisticsDispatchPlanDto>

    @POST("logistics/mobile/dispatch/stop/")
    suspend fun logisticsDispatchStop(@Body body: LogisticsDispatchStopActionDto): Response<LogisticsDispatchPlanDto>

    @POST("logistics/mobile/dispatch/cancel/")
    suspend fun logisticsDispatchCancel(@Body body: LogisticsDispatchCancelDto): Response<LogisticsDispatchPlanDto>

    @GET("logistics/mobile/driver/shift/")
    suspend fun logisticsDriverShift(): Response<LogisticsDriverShiftDto>

    /**
     * Assigning a vehicle returns a LogisticsDriverSessionDto rather than the vehicle, unlike the
     * vehicle CRUD calls further down.
     */
    @POST("logistics/mobile/vehicles/assign/")
    suspend fun logisticsAssignVehicle(@Body body: LogisticsVehicleAssignDto): Response<LogisticsDriverSessionDto>

    @POST("logistics/mobile/driver/telemetry/")
    suspend fun logisticsDriverTelemetry(@Body body: LogisticsGpsDto): Response<LogisticsDetailMessageDto>

    @POST("logistics/mobile/driver/shift/end/")
    suspend fun logisticsEndDriverShift(): Response<LogisticsDetailMessageDto>

    @GET("logistics/dashboard/")
    suspend fun logisticsDashboard(): Response<LogisticsDashboardDto>

    /**
     * The deleted filter is a String and is sent as given, and null filters are left out of the
     * query string.
     */
    @GET("logistics/packages/")
    suspend fun logisticsPackages(
        @Query("status") status: String? = null,
        @Query("search") search: String? = null,
        @Query("deleted") deleted: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = null,
    ): Response<LogisticsPackagePageDto>

    /**
     * The code value is required and non-null, so the search=… style omission does not apply here;
     * an empty string is still sent as code_value=.
     */
    @GET("logistics/packages/lookup/")
    suspend fun logisticsPackageLookup(@Query("code_value") codeValue: String): Response<LogisticsPackageDto>

    @POST("logistics/packages/")
    suspend fun logisticsCreatePackage(@Body body: LogisticsPackageCreateDto): Response<LogisticsPackageDto>

    @GET("logistics/packages/{id}/")
    suspend fun logisticsPackage(@Path("id") id: String): Response<LogisticsPackageDto>

    @PATCH("logistics/packages/{id}/")
    suspend fun logisticsUpdatePackage(
        @Path("id") id: String,
        @Body body: LogisticsPackageUpdateDto,
    ): Response<LogisticsPackageDto>

    /**
     * Delete, restore and purge form a lifecycle on the same id: DELETE on the resource, POST to
     * restore/, and DELETE on purge/. The two DELETEs report success only through the status code.
     */
    @DELETE("logistics/packages/{id}/")
    suspend fun logisticsDeletePackage(@Path("id") id: String): Response<Unit>

    @POST("logistics/packages/{id}/restore/")
    suspend fun logisticsRestorePackage(@Path("id") id: String): Response<LogisticsPackageDto>

    @DELETE("logistics/packages/{id}/purge/")
    suspend fun logisticsPurgePackage(@Path("id") id: String): Response<Unit>

    /**
     * A single endpoint covers any action named by the caller; for example, id "abc" and action
     * "pickup" post to logistics/packages/abc/pickup/. When no position is supplied, a
     * default-constructed LogisticsGpsDto is sent, so the request always has a JSON body.
     */
    @POST("logistics/packages/{id}/{action}/")
    suspend fun logisticsPackageAction(
        @Path("id") id: String,
        @Path("action") action: String,
        @Body body: LogisticsGpsDto = LogisticsGpsDto(),
    ): Response<LogisticsPackageDto>

    @GET("logistics/packages/{id}/history/")
    suspend fun logisticsPackageHistory(@Path("id") id: String): Response<LogisticsHistoryPageDto>

    @GET("logistics/shipments/")
    suspend fun logisticsShipments(): Response<LogisticsShipmentsPageDto>

    /**
     * Creating a shipment reuses the package create and response DTOs, so shipments and packages
     * share one model on the client.
     */
    @POST("logistics/shipments/")
    suspend fun logisticsCreateShipment(@Body body: LogisticsPackageCreateDto): Response<LogisticsPackageDto>

    @GET("logistics/shipments/{id}/")
    suspend fun logisticsShipment(@Path("id") id: String): Response<LogisticsPackageDto>

    @POST("logistics/shipments/{id}/schedule-pickup/")
    suspend fun logisticsSchedulePickup(
        @Path("id") id: String,
        @Body body: LogisticsPickupScheduleDto,
    ): Response<LogisticsPackageDto>

    /**
     * Pickup is scheduled under shipments/ but confirmed under packages/, and both take the same
     * id value in the path.
     */
    @POST("logistics/packages/{id}/confirm-pickup/")
    suspend fun logisticsConfirmPickup(@Path("id") id: String): Response<LogisticsPackageDto>

    /**
     * The filters and paging here mirror logisticsPackages, and null filters are omitted.
     */
    @GET("logistics/vehicles/")
    suspend fun logisticsVehicles(
        @Query("search") search: String? = null,
        @Query("status") status: String? = null,
        @Query("deleted") deleted: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = null,
    ): Response<LogisticsVehiclePageDto>

    @GET("logistics/vehicles/{id}/")
    suspend fun logisticsVehicle(@Path("id") id: String): Response<LogisticsVehicleDto>

    @PATCH("logistics/vehicles/{id}/")
    suspend fun logisticsUpdateVehicle(
        @Path("id") id: String,
        @Body body: LogisticsVehicleUpdateDto,
    ): Response<LogisticsVehicleDto>

    @DELETE("logistics/vehicles/{id}/")
    suspend fun logisticsDeleteVehicle(@Path("id") id: String): Response<Unit>

    @POST("logistics/vehicles/{id}/restore/")
    suspend fun logisticsRestoreVehicle(@Path("id") id: String): Response<LogisticsVehicleDto>

    @DELETE("logistics/vehicles/{id}/purge/")
    suspend fun logisticsPurgeVehicle(@Path("id") id: String): Response<Unit>

    @GET("logistics/vehicles/{id}/history/")
    suspend fun logisticsVehicleHistory(@Path("id") id: String): Response<LogisticsHistoryPageDto>

    @GET("logistics/drivers/")
    suspend fun logisticsDrivers(): Response<LogisticsDriversPageDto>

    /**
     * Check-in has no default GPS body, unlike complete-delivery, so the caller must always supply
     * a position.
     */
    @POST("logistics/mobile/packages/{id}/check-in/")
    suspend fun logisticsCheckIn(
        @Path("id") id: String,
        @Body body: LogisticsGpsDto,
    ): Response<LogisticsPackageDto>

    /**
     * send-otp takes no body and returns only a message; the code entered by the recipient goes
     * back through logisticsVerifyOtp for the same id.
     */
    @POST("logistics/mobile/packages/{id}/send-otp/")
    suspend fun logisticsSendOtp(@Path("id") id: String): Response<LogisticsDetailMessageDto>

    @POST("logistics/mobile/packages/{id}/verify-otp/")
    suspend fun logisticsVerifyOtp(
        @Path("id") id: String,
        @Body body: LogisticsOtpVerifyDto,
    ): Response<LogisticsDetailMessageDto>

    /**
     * When the caller omits the position, the default LogisticsGpsDto() is sent.
     */
    @POST("logistics/mobile/packages/{id}/complete-delivery/")
    suspend fun logisticsCompleteDelivery(
        @Path("id") id: String,
        @Body body: LogisticsGpsDto = LogisticsGpsDto(),
    ): Response<LogisticsPackageDto>

    @POST("logistics/mobile/packages/{id}/return/")
    suspend fun logisticsReturnPackage(
        @Path("id") id: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
    ): Response<LogisticsPackageDto>

    /**
     * The note part is skipped when null, so the form holds only the image; the image part names
     * its own field and filename.
     */
    @Multipart
    @POST("logistics/mobile/packages/{id}/pod/")
    suspend fun logisticsUploadPod(
        @Path("id") id: String,
        @Part image: MultipartBody.Part,
        @Part("note") note: RequestBody? = null,
    ): Response<LogisticsDetailMessageDto>

    /**
     * The token is percent-encoded into one path segment, and the call needs no body or query.
     */
    @GET("logistics/track/{token}/")
    suspend fun logisticsPublicTrack(@Path("token") token: String): Response<LogisticsPortalTrackDto>

    @POST("logistics/telemetry-ingest/")
    suspend fun logisticsTelemetryIngest(
        @Body body: LogisticsTelemetryIngestDto,
    ): Response<LogisticsTelemetryIngestResponseDto>

    /**
     * Device credentials travel as query parameters on every search call, and all three values are
     * non-null. An empty search is still sent as search=.
     */
    @GET("logistics/device/vehicles/")
    suspend fun logisticsDeviceSearchVehicles(
        @Query("device_id") deviceId: String,
        @Query("device_password") devicePassword: String,
        @Query("search") search: String,
    ): Response<LogisticsDeviceSearchPageDto>

    /**
     * This takes the same parameters and returns the same page type as the vehicle search; only
     * the path differs.
     */
    @GET("logistics/device/packages/")
    suspend fun logisticsDeviceSearchPackages(
        @Query("device_id") deviceId: String,
        @Query("device_password") devicePassword: String,
        @Query("search") search: String,
    ): Response<LogisticsDeviceSearchPageDto>

    /**
     * The device, vehicle and any credentials here go in the JSON body, not the query string as in
     * the searches.
     */
    @POST("logistics/device/assign-vehicle/")
    suspend fun logisticsDeviceAssignVehicle(
        @Body body: LogisticsDeviceAssignVehicleDto,
    ): Response<LogisticsDetailMessageDto>

    @POST("logistics/device/assign-package/")
    suspend fun logisticsDeviceAssignPackage(
        @Body body: LogisticsDeviceAssignPackageDto,
    ): Response<LogisticsDetailMessageDto>

    /**
     * This is a PATCH with its own response type, and it is the only device call here that does
     * not return LogisticsDetailMessageDto or a search page.
     */
    @PATCH("logistics/device/lti/")
    suspend fun logisticsDeviceLti(@Body body: LogisticsDeviceLtiDto): Response<LogisticsDeviceLtiResponseDto>

    /**
     * The request and response types belong to this endpoint alone; nothing else in the interface
     * takes the response as input.
     */
    @POST("logistics/device-auth/")
    suspend fun logisticsDeviceAuth(
        @Body body: LogisticsDeviceAuthRequestDto,
    ): Response<LogisticsDeviceAuthResponseDto>
}
