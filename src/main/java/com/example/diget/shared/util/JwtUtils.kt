package com.example.diget.shared.util

import com.squareup.moshi.Moshi
import java.util.Base64

/**
 * Reads claims from a JWT payload without checking its signature.
 */
object JwtUtils {
    private val adapter = Moshi.Builder().build().adapter(Map::class.java)

    /** The "role" claim, or null when it is missing or the token is malformed. */
    fun getRole(token: String): String? = try {
        val payload = token.split('.').getOrNull(1) ?: return null
        val json = String(Base64.getUrlDecoder().decode(payload.trimEnd('=')), Charsets.UTF_8)
        (adapter.fromJson(json)?.get("role") as? String)?.takeIf { it.isNotBlank() }
    } catch (e: Exception) {
        null
    }
}
