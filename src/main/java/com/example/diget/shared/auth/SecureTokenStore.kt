/*
 * Implements TokenStore on top of EncryptedSharedPreferences. The prefs instance is opened once in
 * the constructor through openOrRecreate, and every getter and write goes to that same instance.
 * Writes use apply(), which updates the in-memory map at once and persists to disk asynchronously,
 * so a read right after saveTokens already sees the new values.
 */
package com.example.diget.shared.auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import java.security.GeneralSecurityException

/**
 * Encrypted token storage (Jetpack Security Crypto).
 *
 * If [EncryptedSharedPreferences] cannot open, the prefs file is deleted and recreated,
 * which drops the tokens stored at [KEY_ACCESS] / [KEY_REFRESH].
 */
class SecureTokenStore(context: Context) : TokenStore {
    private val appContext = context.applicationContext

    /**
     * Opening happens during construction, so master-key setup and file access run on whichever
     * thread creates the store.
     */
    private val prefs: SharedPreferences = openOrRecreate(appContext)

    override val accessToken: String?
        get() = prefs.getString(KEY_ACCESS, null)

    override val refreshToken: String?
        get() = prefs.getString(KEY_REFRESH, null)

    /**
     * Both tokens go into one editor, so they are applied together rather than as two separate
     * writes.
     */
    override fun saveTokens(access: String, refresh: String) {
        prefs.edit()
            .putString(KEY_ACCESS, access)
            .putString(KEY_REFRESH, refresh)
            .apply()
    }

    /**
     * Removes only the two token keys; the prefs file and its encryption setup stay in place.
     */
    override fun clear() {
        prefs.edit()
            .remove(KEY_ACCESS)
            .remove(KEY_REFRESH)
            .apply()
    }

    companion object {
        private const val PREFS_NAME = "diget_secure_auth"
        private const val KEY_ACCESS = "access_token"
        private const val KEY_REFRESH = "refresh_token"
        private const val TAG = "SecureTokenStore"

        private fun openEncrypted(appContext: Context): SharedPreferences {
            // The master key uses the AES256_GCM scheme, backed by the Android Keystore.
            val masterKey = MasterKey.Builder(appContext)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            return EncryptedSharedPreferences.create(
                appContext,
                PREFS_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }

        /**
         * GeneralSecurityException and every other Exception are handled the same way. The retry
         * call is not wrapped, so if opening fails a second time, the exception propagates out of
         * the constructor.
         */
        fun openOrRecreate(appContext: Context): SharedPreferences =
            try {
                openEncrypted(appContext)
            } catch (e: GeneralSecurityException) {
                Log.w(TAG, "Encrypted prefs unreadable; clearing and recreating", e)
                // Deleting the file discards all of its contents, so the retry starts from an
                // empty prefs file.
                appContext.deleteSharedPreferences(PREFS_NAME)
                openEncrypted(appContext)
            } catch (e: Exception) {
                Log.w(TAG, "Encrypted prefs failed; clearing and recreating", e)
                appContext.deleteSharedPreferences(PREFS_NAME)
                openEncrypted(appContext)
            }
    }
}
