package com.example.diget.shared.network

import com.example.diget.shared.auth.TokenStore
import com.example.diget.shared.network.dto.RefreshRequestDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkModule {
    /**
     * Every request carries the stored access token as a Bearer header. A 401 triggers one
     * `auth/refresh` with the stored refresh token and one retry; when the refresh fails the
     * tokens are cleared and the 401 is passed on.
     */
    fun createApiService(baseUrl: String, tokenStore: TokenStore, enableLogging: Boolean): ApiService {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        val baseClient = OkHttpClient.Builder().apply {
            if (enableLogging) {
                addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            }
        }.build()
        fun retrofit(client: OkHttpClient): ApiService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ApiService::class.java)
        // The refresh call goes through a client without the authenticator, so it never recurses.
        val refreshApi = retrofit(baseClient)
        val client = baseClient.newBuilder()
            .addInterceptor { chain ->
                val token = tokenStore.accessToken
                val request = if (token.isNullOrBlank()) {
                    chain.request()
                } else {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                }
                chain.proceed(request)
            }
            .authenticator(TokenRefreshAuthenticator(tokenStore, refreshApi))
            .build()
        return retrofit(client)
    }
}

private class TokenRefreshAuthenticator(
    private val tokenStore: TokenStore,
    private val refreshApi: ApiService,
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val path = response.request.url.encodedPath
        // Sign-in calls answer 401 for bad credentials; only one retry per request.
        if ((path.contains("/auth/") && !path.endsWith("/auth/logout")) || response.priorResponse != null) {
            return null
        }
        synchronized(this) {
            val sent = response.request.header("Authorization")?.removePrefix("Bearer ")
            val current = tokenStore.accessToken
            // Another call refreshed the tokens while this one was in flight: retry with them.
            if (!current.isNullOrBlank() && current != sent) {
                return response.request.newBuilder().header("Authorization", "Bearer $current").build()
            }
            val refresh = tokenStore.refreshToken?.takeIf { it.isNotBlank() } ?: return null
            return when (val result = runBlocking { safeApiCall { refreshApi.refresh(RefreshRequestDto(refresh)) } }) {
                is ApiResult.Success -> {
                    tokenStore.saveTokens(access = result.data.access, refresh = result.data.refresh)
                    response.request.newBuilder().header("Authorization", "Bearer ${result.data.access}").build()
                }
                is ApiResult.Failure -> {
                    tokenStore.clear()
                    null
                }
            }
        }
    }
}
