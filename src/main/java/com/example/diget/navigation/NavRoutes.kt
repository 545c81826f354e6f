/*
 * Names the top-level graphs and auth routes, and encodes and decodes the reset-password token.
 */
package com.example.diget.navigation

import java.net.URLDecoder
import java.net.URLEncoder

object NavRoutes {
    const val AUTH_GRAPH = "auth_graph"
    const val CLIENT_GRAPH = "client_graph"
    const val MANAGER_GRAPH = "manager_graph"
    const val STAFF_GRAPH = "staff_graph"

    const val LOGIN = "login"
    const val DEVICE_LOGIN = "device_login"
    const val REGISTER = "register"
    const val FORGOT_PASSWORD = "forgot_password"
    const val RESET_PASSWORD = "reset_password"
    /**
     * resetPasswordRoute fills this pattern, and the argument is read back under the name "token".
     */
    const val RESET_PASSWORD_ROUTE = "reset_password/{token}"

    const val APP_ERROR = "app_error"

    fun resetPasswordRoute(token: String): String =
        "$RESET_PASSWORD/${token.encodeRouteArg()}"

    // Spaces become %20 rather than '+', so Navigation's own single decode restores the value.
    private fun String.encodeRouteArg(): String =
        URLEncoder.encode(this, Charsets.UTF_8.name()).replace("+", "%20")

    /**
     * Decodes form encoding, turning '+' into a space and %XX sequences into UTF-8 characters.
     */
    fun decodeRouteArg(value: String): String =
        URLDecoder.decode(value, Charsets.UTF_8.name())
}
