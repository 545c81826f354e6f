// Stand-in for the app's backend: the auth endpoints of the stand-in REST server (login with an
// OTP challenge, register, password reset, token refresh and logout, ops OTP). Tests and the start
// command only; not part of the app.
package com.example.diget.stubs

private const val OTP_TTL_MS = 10 * 60 * 1000L
private const val MAX_OTP_ATTEMPTS = 5

internal fun checkPassword(password: String?) {
    if (password == null || password.length < 8) fail(400, "Password must be at least 8 characters.")
}

internal fun validEmail(email: String) = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)

internal fun Router.authEndpoints() {
    post("auth/login") {
        val name = required("username", "Username")
        val password = str("password") ?: fail(400, "Password is required.")
        val user = (db.userByName(name) ?: db.userByEmail(name))?.takeIf { it.passwordHash == hash(password) }
            ?: fail(400, "Invalid username or password.")
        if (user.status != "active") fail(400, "This account is ${user.status}.")
        if (!user.loginOtp) return@post db.issueTokens(user)
        val challenge = LoginChallenge(newId(), user.id, digits(6), System.currentTimeMillis() + OTP_TTL_MS)
        db.loginChallenges[challenge.id] = challenge
        db.lastLoginOtp = challenge.code
        println("[stub-backend] login OTP for ${user.username}: ${challenge.code}")
        mapOf("otp_required" to true, "challenge_id" to challenge.id, "detail" to "Enter the 6-digit code sent to ${user.email}.")
    }

    post("auth/login/verify-otp") {
        val challenge = db.loginChallenges[required("challenge_id", "Challenge")]
            ?.takeIf { it.expiresAt > System.currentTimeMillis() } ?: fail(400, "This code has expired. Sign in again.")
        if (required("code", "Code") != challenge.code) {
            if (++challenge.attempts >= MAX_OTP_ATTEMPTS) db.loginChallenges.remove(challenge.id)
            fail(400, "Invalid code.")
        }
        db.loginChallenges.remove(challenge.id)
        val user = db.users[challenge.userId]?.takeIf { it.status == "active" } ?: fail(400, "This account is not active.")
        db.issueTokens(user)
    }

    post("auth/register") {
        val username = required("username", "Username")
        val email = required("email", "Email")
        if (!Regex("^[A-Za-z0-9_.@+-]{3,150}$").matches(username)) fail(400, "Enter a valid username (3-150 letters, digits or _.@+-).")
        if (!validEmail(email)) fail(400, "Enter a valid email address.")
        checkPassword(str("password"))
        if (db.userByName(username) != null) fail(400, "A user with that username already exists.")
        if (db.userByEmail(email) != null) fail(400, "A user with that email already exists.")
        val user = User(newId(), username, email, hash(str("password")!!), "client")
        db.users[user.id] = user
        Reply(201, db.issueTokens(user))
    }

    post("auth/google") {
        required("id_token", "ID token")
        fail(400, "Google sign-in is not configured on this server.")
    }

    post("auth/refresh") {
        val token = required("refresh", "Refresh token")
        val user = db.tokenUser(token, "refresh") ?: fail(401, "Token is invalid or expired.")
        val sid = Jwt.verify(db.secret, token)!!["sid"] as String
        db.issueTokens(user, db.sessions.getValue(sid))
    }

    post("auth/logout") {
        val token = required("refresh", "Refresh token")
        Jwt.verify(db.secret, token)?.takeIf { it["token_type"] == "refresh" }?.let { db.sessions.remove(it["sid"] as? String) }
        Unit
    }

    post("auth/forgot-password") {
        val email = required("email", "Email")
        if (!validEmail(email)) fail(400, "Enter a valid email address.")
        db.userByEmail(email)?.takeIf { it.status == "active" }?.let { user ->
            val token = randomToken()
            db.resetTokens[token] = user.id to System.currentTimeMillis() + 60 * 60 * 1000L
            db.lastResetToken = token
            println("[stub-backend] password reset link for ${user.username}: diget://reset-password?token=$token")
        }
        mapOf("detail" to "If an account exists for $email, we have sent a password reset link.")
    }

    post("auth/reset-password") {
        val token = required("token", "Reset token")
        val (userId, expires) = db.resetTokens[token]?.takeIf { it.second > System.currentTimeMillis() }
            ?: fail(400, "This reset link is invalid or has expired.")
        checkPassword(str("password"))
        val user = db.users.getValue(userId)
        user.passwordHash = hash(str("password")!!)
        db.resetTokens.values.removeIf { it.first == userId }
        db.endSessions(user)
        mapOf("detail" to "Your password has been reset. You can now sign in.")
    }

    post("auth/ops-otp/request") {
        val user = role("manager", "staff")
        val purpose = required("purpose", "Purpose")
        val payload = (body["payload"] as? Map<*, *>).orEmpty().entries
            .associate { it.key.toString() to it.value.toString() }
        when (purpose) {
            "package_status_action" -> {
                val pkg = db.packages[payload["package_id"]]?.takeIf { !it.deleted } ?: fail(404, "Package not found.")
                val action = payload["action"] ?: fail(400, "Action is required.")
                if (Pkg.ACTIONS[action]?.first?.contains(pkg.status) != true) fail(400, "Action \"$action\" is not allowed for a ${pkg.status} package.")
            }
            "purge_vehicle" -> {
                if (user.role != "manager") fail(403, "Only managers can purge vehicles.")
                db.vehicles[payload["vehicle_id"]] ?: fail(404, "Vehicle not found.")
            }
            else -> fail(400, "Unknown OTP purpose \"$purpose\".")
        }
        val challenge = OpsChallenge(newId(), user.id, purpose, payload, digits(6), System.currentTimeMillis() + OTP_TTL_MS)
        db.opsChallenges[challenge.id] = challenge
        db.lastOpsOtp = challenge.code
        println("[stub-backend] ops OTP for ${user.username} ($purpose): ${challenge.code}")
        mapOf("otp_required" to true, "challenge_id" to challenge.id, "detail" to "OTP sent to ${user.email}.", "otp_debug" to challenge.code)
    }

    post("auth/ops-otp/confirm") {
        val user = role("manager", "staff")
        val challenge = db.opsChallenges[required("challenge_id", "Challenge")]
            ?.takeIf { it.userId == user.id && it.expiresAt > System.currentTimeMillis() && !it.confirmed }
            ?: fail(400, "This OTP challenge is invalid or has expired.")
        if (required("purpose", "Purpose") != challenge.purpose) fail(400, "This OTP was requested for another purpose.")
        if (required("code", "Code") != challenge.code) {
            if (++challenge.attempts >= MAX_OTP_ATTEMPTS) db.opsChallenges.remove(challenge.id)
            fail(400, "Invalid OTP code.")
        }
        challenge.confirmed = true
        mapOf("detail" to "OTP confirmed.")
    }
}

/** Uses up the caller's confirmed ops OTP for [purpose] whose payload matches; 400 without one. */
internal fun Req.consumeOpsOtp(purpose: String, payload: Map<String, String>) {
    val challenge = db.opsChallenges.values.firstOrNull {
        it.userId == user.id && it.confirmed && it.purpose == purpose && it.expiresAt > System.currentTimeMillis() &&
            payload.all { (k, v) -> it.payload[k] == v }
    } ?: fail(400, "Confirm an OTP for this operation first.")
    db.opsChallenges.remove(challenge.id)
}
