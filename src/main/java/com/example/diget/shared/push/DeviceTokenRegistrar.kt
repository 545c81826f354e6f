/*
 * STAND-IN for the push service (Firebase Cloud Messaging): FCM cannot run here, so
 * PushTokenSource hands out a per-install token kept in SharedPreferences instead of an FCM
 * token. The registration call to the backend (POST me/device-tokens) is real.
 */
package com.example.diget.shared.push

import android.content.Context
import com.example.diget.client.data.MeRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.DeviceTokenResponseDto
import java.util.UUID

/**
 * Registers this device's push token for a signed-in client (after login or a restored session).
 * Other roles register nothing and get null.
 */
class DeviceTokenRegistrar(
    context: Context,
    private val meRepository: MeRepository,
    private val tokenSource: PushTokenSource = PushTokenSource(context),
) {
    suspend fun registerForClient(role: String): ApiResult<DeviceTokenResponseDto>? {
        if (role != "client") return null
        return meRepository.registerDeviceToken(tokenSource.token())
    }
}

/** Stand-in token source: one random token per install, in place of FirebaseMessaging.getToken(). */
class PushTokenSource(context: Context) {
    private val prefs = context.getSharedPreferences("diget_push_stand_in", Context.MODE_PRIVATE)

    fun token(): String = prefs.getString(KEY, null) ?: "stand-in-${UUID.randomUUID()}".also {
        prefs.edit().putString(KEY, it).apply()
    }

    private companion object {
        const val KEY = "push_token"
    }
}
