/*
 * Builds one instance of each shared dependency for the app and exposes them as read-only
 * properties. A single SecureTokenStore is handed both to NetworkModule and to AuthRepository, and
 * the resulting ApiService is then shared by every repository and by ThemeRepository. Properties
 * initialize top to bottom, so tokenStore must precede apiService, and meRepository must precede
 * deviceTokenRegistrar.
 */
package com.example.diget.shared

import android.content.Context
import com.example.diget.auth.AuthRepository
import com.example.diget.client.data.CommerceRepository
import com.example.diget.client.data.EventsRepository
import com.example.diget.client.data.MeRepository
import com.example.diget.client.data.SupportRepository
import com.example.diget.logistics.LogisticsRepository
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.auth.SecureTokenStore
import com.example.diget.shared.branding.ThemeRepository
import com.example.diget.shared.network.ApiService
import com.example.diget.shared.network.NetworkModule
import com.example.diget.shared.push.DeviceTokenRegistrar
import com.example.diget.staff.data.StaffRepository

class DigetAppContainer(
    context: Context,
    apiBaseUrl: String,
    enableLogging: Boolean,
) {
    /**
     * The application context is passed so that no Activity is held by the long-lived store.
     */
    val tokenStore = SecureTokenStore(context.applicationContext)
    val apiService: ApiService = NetworkModule.createApiService(
        baseUrl = apiBaseUrl,
        tokenStore = tokenStore,
        enableLogging = enableLogging,
    )

    /**
     * AuthRepository gets the same tokenStore instance that the ApiService was built with, so both
     * read and write one set of tokens.
     */
    val authRepository = AuthRepository(apiService, tokenStore)
    val eventsRepository = EventsRepository(apiService)
    val commerceRepository = CommerceRepository(apiService)
    val meRepository = MeRepository(apiService)
    val staffRepository = StaffRepository(apiService)
    val managerRepository = ManagerRepository(apiService)
    val logisticsRepository = LogisticsRepository(apiService)
    val supportRepository = SupportRepository(apiService)
    /**
     * Depends on meRepository, which is already initialized because it is declared above.
     */
    val deviceTokenRegistrar = DeviceTokenRegistrar(context.applicationContext, meRepository)
    val themeRepository = ThemeRepository(context.applicationContext, apiService)
}
