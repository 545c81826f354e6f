/*
 * Contract for keeping an access and refresh token pair; either token can be absent.
 */
package com.example.diget.shared.auth

interface TokenStore {
    val accessToken: String?
    val refreshToken: String?
    fun saveTokens(access: String, refresh: String)
    fun clear()
}
