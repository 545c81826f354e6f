package com.example.diget.client.data

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.safeApiCall
import com.example.diget.shared.network.dto.DeviceTokenRequestDto
import com.example.diget.shared.network.dto.DeviceTokenResponseDto
import com.example.diget.shared.network.dto.MeOrderDetailDto
import com.example.diget.shared.network.dto.MeOrderListItemDto
import com.example.diget.shared.network.dto.ProfileDto
import com.example.diget.shared.network.dto.ProfileUpdateRequestDto
import com.example.diget.shared.network.dto.ServiceProviderListDto
import com.example.diget.shared.network.dto.TicketDetailDto
import com.example.diget.shared.network.dto.TicketListItemDto

/**
 * Wraps apiService calls so each method returns an ApiResult rather than the raw response. The
 * removed ticket and order methods build their 410 failure locally and never call apiService, so
 * they fail the same way whether or not the server is reachable.
 */
class MeRepository(private val apiService: ApiService) {

    // The client's tickets and orders were removed; these methods always return a 410 failure.

    suspend fun getProfile(): ApiResult<ProfileDto> = safeApiCall { apiService.getProfile() }

    /**
     * The body is sent as given. On success the caller gets the ProfileDto from the server's
     * response, not the body it sent.
     */
    suspend fun updateProfile(body: ProfileUpdateRequestDto): ApiResult<ProfileDto> =
        safeApiCall { apiService.updateProfile(body) }

    /** Lists the providers the user can access. */
    suspend fun getServiceProviders(): ApiResult<ServiceProviderListDto> =
        safeApiCall { apiService.getServiceProviders() }

    /** Returns only Unit; the returned provider is discarded. */
    suspend fun switchServiceProvider(id: String): ApiResult<Unit> =
        when (val result = safeApiCall { apiService.switchServiceProvider(id) }) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Failure -> result
        }

    /** Endpoint removido — sempre devolve falha 410. */
    suspend fun getOrders(): ApiResult<List<MeOrderListItemDto>> = purged()

    /** Endpoint removido — sempre devolve falha 410. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getOrder(orderId: String): ApiResult<MeOrderDetailDto> = purged()

    /** Endpoint removido — sempre devolve falha 410. */
    suspend fun getTickets(): ApiResult<List<TicketListItemDto>> = purged()

    /** Endpoint removido — sempre devolve falha 410. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun getTicket(ticketId: String): ApiResult<TicketDetailDto> = purged()

    // ===========================================================================
    // Device token registration
    // ===========================================================================
    /** Registra o FCM token do dispositivo. */
    suspend fun registerDeviceToken(fcmToken: String): ApiResult<DeviceTokenResponseDto> =
        safeApiCall { apiService.registerDeviceToken(DeviceTokenRequestDto(fcmToken)) }

    /** Sentinel for endpoints removed from the API. */
    private fun <T> purged(): ApiResult<T> = ApiResult.Failure(
        AppError.Server(code = 410, message = "Diget tickets/orders removed"),
    )
}
