// Stand-in for the app's backend: the in-memory records of the stand-in REST server (users,
// sessions, packages, vehicles, devices, shifts, billing) and the seed loading. Tests and the start
// command only; not part of the app.
package com.example.diget.stubs

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

internal fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
internal fun newId(): String = UUID.randomUUID().toString()
private val random = SecureRandom()
internal fun digits(n: Int): String = (1..n).joinToString("") { random.nextInt(10).toString() }
internal fun randomToken(bytes: Int = 24): String =
    java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also { random.nextBytes(it) })
internal fun hash(password: String): String =
    MessageDigest.getInstance("SHA-256").digest("diget-stub:$password".toByteArray()).joinToString("") { "%02x".format(it) }

internal val STAFF_PERMISSION_DEFAULTS = linkedMapOf(
    "can_wallet_transfers" to true, "can_pos_charges" to true, "can_ticket_check_ins" to true,
    "can_event_attendance" to true, "can_package_sop" to true, "can_package_dispatch" to true,
    "can_driver_ops" to false, "can_fleet_view" to true, "can_device_manage" to false,
    "can_client_shipments_admin" to false,
)

internal class User(val id: String, var username: String, var email: String, var passwordHash: String, var role: String) {
    var status = "active"
    var loginOtp = false
    val createdAt = now()
    var title = ""; var firstName = ""; var lastName = ""; var gender = ""
    var contact1 = ""; var contact2 = ""
    var address: Map<String, String> = mapOf("street_address" to "", "city" to "", "postal_code" to "", "country" to "")
    val permissions = LinkedHashMap(STAFF_PERMISSION_DEFAULTS)
    var providerId: String? = null
    val banking = linkedMapOf<String, Any?>(
        "account_holder" to "", "bank_name" to "", "account_number" to "", "branch_code" to "",
        "payout_mode" to "manual", "is_locked" to false, "locked_at" to null,
    )
    val kycDocs = linkedMapOf<Int, KycDoc>()
    val payouts = mutableListOf<Map<String, Any?>>()

    fun can(permission: String) = role == "manager" || (role == "staff" && permissions[permission] == true)
    fun displayName() = "$firstName $lastName".trim().ifEmpty { username }
}

internal class Session(val id: String, val userId: String, var refreshJti: String)
internal class LoginChallenge(val id: String, val userId: String, val code: String, val expiresAt: Long, var attempts: Int = 0)
internal class OpsChallenge(val id: String, val userId: String, val purpose: String, val payload: Map<String, String>, val code: String, val expiresAt: Long) {
    var confirmed = false
    var attempts = 0
}
internal class DeviceToken(val id: String, val token: String, var user: User, var platform: String, val createdAt: String) {
    var active = true
    var updatedAt = createdAt
}
internal class KycDoc(val id: String, val typeId: Int, val fileName: String, val status: String, val notes: String)

internal class Hist(val action: String, val from: String?, val to: String?, val note: String?, val actor: String?) {
    val id = newId()
    val createdAt = now()
    fun json() = mapOf("id" to id, "action" to action, "from_status" to from, "to_status" to to,
        "note" to note, "actor_username" to actor, "created_at" to createdAt)
}

internal class Pkg(val id: String, var trackingCode: String, var status: String, val portalToken: String) {
    val createdAt = now()
    var ownerId: String? = null
    var senderName: String? = null; var senderPhone: String? = null; var senderEmail: String? = null; var senderAddress: String? = null
    var recipientName: String? = null; var recipientPhone: String? = null; var recipientEmail: String? = null; var recipientAddress: String? = null
    var driver: String? = null
    var lat: String? = null; var lng: String? = null
    var pickupRequestedAt: String? = null; var pickupStart: String? = null; var pickupEnd: String? = null
    var pickupConfirmedAt: String? = null; var pickupNotes: String? = null
    var deleted = false; var deletedAt: String? = null; var deletedBy: String? = null
    var deliveryOtp: String? = null; var otpVerified = false; var otpAttempts = 0
    val history = mutableListOf<Hist>()
    val trail = mutableListOf<Map<String, Any?>>()
    val pods = mutableListOf<Pair<String, Int>>()

    val terminal get() = status in TERMINAL

    fun json(db: Db, full: Boolean = true): Map<String, Any?> = linkedMapOf(
        "id" to id, "tracking_code" to trackingCode, "status" to status,
        "sender_name" to senderName, "sender_phone" to senderPhone, "sender_email" to senderEmail, "sender_address" to senderAddress,
        "recipient_name" to recipientName, "recipient_phone" to recipientPhone, "recipient_email" to recipientEmail,
        "recipient_address" to recipientAddress, "assigned_driver_username" to driver,
        "allowed_actions" to if (deleted) emptyList() else ACTIONS.filter { status in it.value.first }.keys.toList(),
        "portal_token" to portalToken, "current_latitude" to lat, "current_longitude" to lng,
        "client_gps_tracking_enabled" to db.settings["client_gps_tracking_enabled"],
        "pickup_requested_at" to pickupRequestedAt, "pickup_window_start" to pickupStart, "pickup_window_end" to pickupEnd,
        "pickup_confirmed_at" to pickupConfirmedAt, "pickup_notes" to pickupNotes,
        "is_deleted" to deleted, "deleted_at" to deletedAt, "deleted_by_username" to deletedBy,
        "delivery_otp_verified" to otpVerified,
        "recent_history" to history.asReversed().take(5).map { it.json() },
        "history" to if (full) history.asReversed().map { it.json() } else emptyList(),
        "location_trail" to if (full) trail else emptyList<Any>(),
    )

    fun move(to: String, action: String, actor: String?, note: String? = null) {
        history += Hist(action, status, to, note, actor)
        status = to
    }

    companion object {
        val TERMINAL = setOf("delivered", "returned", "cancelled")
        /** Status actions for POST packages/{id}/{action}/: action to (from statuses, to status). */
        val ACTIONS = linkedMapOf(
            "dispatch" to (setOf("picked_up") to "in_transit"),
            "return" to (setOf("picked_up", "in_transit") to "returned"),
            "cancel" to (setOf("created", "pickup_requested", "picked_up") to "cancelled"),
        )
    }
}

internal class Vehicle(val id: String, var registration: String, var status: String) {
    var make: String? = null; var model: String? = null; var notes: String? = null
    var driver: String? = null
    var lat: String? = null; var lng: String? = null
    var deleted = false; var deletedAt: String? = null; var deletedBy: String? = null
    val history = mutableListOf<Hist>()

    fun json(): Map<String, Any?> = linkedMapOf(
        "id" to id, "registration_number" to registration, "make" to make, "model_name" to model, "status" to status,
        "notes" to notes, "assigned_driver_username" to driver, "last_latitude" to lat, "last_longitude" to lng,
        "is_deleted" to deleted, "deleted_at" to deletedAt, "deleted_by_username" to deletedBy,
        "recent_history" to history.asReversed().take(5).map { it.json() },
    )

    companion object {
        val STATUSES = setOf("available", "in_use", "maintenance", "retired")
    }
}

internal class DriverSession(val id: String, val user: User, val vehicle: Vehicle) {
    val startedAt = now()
    var active = true
    fun json() = mapOf("id" to id, "vehicle_registration" to vehicle.registration, "is_active" to active)
}

internal class Stop(val pkg: Pkg) {
    var status = "pending"
    var completedAt: String? = null
}

internal class Plan(val id: String, val user: User, val stops: List<Stop>, val depot: String?) {
    var status = "active"
    val startedAt = now()
    var completedAt: String? = null

    fun json(): Map<String, Any?> {
        val points = stops.mapNotNull { s -> s.pkg.lat?.toDoubleOrNull()?.let { la -> s.pkg.lng?.toDoubleOrNull()?.let { listOf(la, it) } } }
        return linkedMapOf(
            "id" to id, "status" to status, "origin_depot_name" to depot, "driver_username" to user.username,
            "stops" to stops.map { s ->
                mapOf("package_id" to s.pkg.id, "tracking_code" to s.pkg.trackingCode, "label" to s.pkg.recipientName,
                    "recipient_name" to s.pkg.recipientName, "recipient_address" to s.pkg.recipientAddress,
                    "latitude" to s.pkg.lat?.toDoubleOrNull(), "longitude" to s.pkg.lng?.toDoubleOrNull(),
                    "status" to s.status, "completed_at" to s.completedAt)
            },
            "polyline" to points,
            "pending_count" to stops.count { it.status == "pending" },
            "completed_count" to stops.count { it.status != "pending" },
            "started_at" to startedAt, "completed_at" to completedAt,
        )
    }
}

internal class Device(val id: String, val passwordHash: String) {
    var lti = 10
    var packageId: String? = null
    var vehicleId: String? = null
    var lat: String? = null; var lng: String? = null
}

internal class StaffShift(val id: String, val user: User, val eventId: String?, val clockInAt: String, val inLat: Double, val inLng: Double) {
    var clockOutAt: String? = null
    var outLat: Double? = null; var outLng: Double? = null
    val open get() = clockOutAt == null
    fun json() = mapOf(
        "id" to id, "staff" to user.id, "event" to eventId, "clock_in_at" to clockInAt, "clock_out_at" to clockOutAt,
        "is_open" to open,
        "duration_seconds" to clockOutAt?.let { (Instant.parse(it).epochSecond - Instant.parse(clockInAt).epochSecond).toInt() },
    )
}

/** All state of the stand-in server; every access holds its monitor. */
internal class Db {
    val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    var accessTtl = 15 * 60L
    var serial = 0L
    var minAccessSerial = 0L
    var lastLoginOtp: String? = null
    var lastResetToken: String? = null
    var lastOpsOtp: String? = null

    val users = linkedMapOf<String, User>()
    val sessions = mutableMapOf<String, Session>()
    val loginChallenges = mutableMapOf<String, LoginChallenge>()
    val resetTokens = mutableMapOf<String, Pair<String, Long>>()
    val opsChallenges = mutableMapOf<String, OpsChallenge>()
    val deviceTokens = linkedMapOf<String, DeviceToken>()
    val providers = mutableListOf<Map<String, Any?>>()
    var siteConfig: Map<String, Any?> = emptyMap()
    val faq = mutableListOf<Map<String, Any?>>()
    val supportMessages = mutableListOf<Map<String, Any?>>()
    val settings = linkedMapOf<String, Any?>()
    var depotName: String? = null
    val packages = linkedMapOf<String, Pkg>()
    val vehicles = linkedMapOf<String, Vehicle>()
    val driverSessions = mutableListOf<DriverSession>()
    val plans = mutableListOf<Plan>()
    val devices = linkedMapOf<String, Device>()
    val shifts = mutableListOf<StaffShift>()
    val activity = mutableListOf<Map<String, Any?>>()
    val kycRequirements = mutableListOf<Map<String, Any?>>()

    fun userByName(name: String) = users.values.firstOrNull { it.username.equals(name, true) }
    fun userByEmail(email: String) = users.values.firstOrNull { it.email.equals(email, true) }

    fun issueTokens(user: User, session: Session = Session(newId(), user.id, "").also { sessions[it.id] = it }): Map<String, String> {
        val iat = Instant.now().epochSecond
        session.refreshJti = newId()
        val access = Jwt.sign(secret, mapOf("token_type" to "access", "sub" to user.id, "username" to user.username,
            "role" to user.role, "sid" to session.id, "n" to ++serial, "iat" to iat, "exp" to iat + accessTtl))
        val refresh = Jwt.sign(secret, mapOf("token_type" to "refresh", "sub" to user.id, "role" to user.role,
            "sid" to session.id, "jti" to session.refreshJti, "iat" to iat, "exp" to iat + 7 * 24 * 3600))
        return mapOf("access" to access, "refresh" to refresh)
    }

    /** The user of a valid, unexpired token of [type] whose session is still open. */
    fun tokenUser(token: String, type: String): User? {
        val claims = Jwt.verify(secret, token) ?: return null
        if (claims["token_type"] != type) return null
        val session = sessions[claims["sid"]] ?: return null
        if (type == "access" && ((claims["n"] as? Double) ?: -1.0) < minAccessSerial) return null
        if (type == "refresh" && claims["jti"] != session.refreshJti) return null
        return users[session.userId]?.takeIf { it.id == claims["sub"] && it.status == "active" }
    }

    fun endSessions(user: User) = sessions.values.removeIf { it.userId == user.id }

    /** Records a staff activity row (not for clients). */
    fun record(user: User, type: String, status: String, label: String, lat: Double? = null, lng: Double? = null) {
        if (user.role == "client") return
        activity += linkedMapOf("id" to newId(), "type" to type, "staff_id" to user.id, "staff_name" to user.displayName(),
            "occurred_at" to now(), "latitude" to lat, "longitude" to lng, "status" to status, "label" to label)
    }

    fun seed(json: String) {
        val seed = Json.parse(json) as Map<*, *>
        fun list(key: String) = (seed[key] as List<*>).map { it as Map<*, *> }
        fun Map<*, *>.s(key: String) = this[key]?.toString()
        list("users").forEach { u ->
            val user = User(u.s("id") ?: newId(), u.s("username")!!, u.s("email")!!, hash(u.s("password")!!), u.s("role")!!)
            user.loginOtp = u["login_otp"] == true
            user.firstName = u.s("first_name") ?: ""; user.lastName = u.s("last_name") ?: ""
            user.contact1 = u.s("contact_number_1") ?: ""
            (u["address"] as? Map<*, *>)?.let { a -> user.address = user.address.mapValues { a.s(it.key) ?: "" } }
            (u["permissions"] as? Map<*, *>)?.forEach { (k, v) -> user.permissions[k.toString()] = v == true }
            users[user.id] = user
        }
        list("service_providers").forEach { providers += mapOf("id" to it.s("id"), "name" to it.s("name")) }
        @Suppress("UNCHECKED_CAST")
        siteConfig = seed["site_config"] as Map<String, Any?>
        list("faq").forEachIndexed { i, f ->
            faq += mapOf("id" to i + 1, "question" to f.s("question"), "answer" to f.s("answer"), "sort_order" to i + 1)
        }
        (seed["logistics_settings"] as Map<*, *>).forEach { (k, v) -> settings[k.toString()] = v }
        depotName = settings.remove("origin_depot_name")?.toString()
        list("kyc_requirements").forEachIndexed { i, r ->
            kycRequirements += mapOf("id" to i + 1, "name" to r.s("name"), "code" to r.s("code"),
                "requirement" to r.s("requirement"), "sort_order" to i + 1)
        }
        list("devices").forEach { devices[it.s("device_id")!!] = Device(it.s("device_id")!!, hash(it.s("password")!!)) }
        list("vehicles").forEach { v ->
            val vehicle = Vehicle(newId(), v.s("registration_number")!!, v.s("status")!!)
            vehicle.make = v.s("make"); vehicle.model = v.s("model_name")
            vehicles[vehicle.id] = vehicle
        }
        list("packages").forEach { p ->
            val pkg = Pkg(newId(), p.s("tracking_code")!!, p.s("status")!!, p.s("portal_token")!!)
            pkg.ownerId = p.s("owner")?.let { userByName(it)?.id }
            pkg.senderName = p.s("sender_name"); pkg.senderAddress = p.s("sender_address")
            pkg.recipientName = p.s("recipient_name"); pkg.recipientPhone = p.s("recipient_phone")
            pkg.recipientEmail = p.s("recipient_email"); pkg.recipientAddress = p.s("recipient_address")
            pkg.driver = p.s("assigned_driver"); pkg.lat = p.s("current_latitude"); pkg.lng = p.s("current_longitude")
            pkg.pickupStart = p.s("pickup_window_start"); pkg.pickupEnd = p.s("pickup_window_end")
            if (pkg.pickupStart != null) pkg.pickupRequestedAt = pkg.createdAt
            pkg.history += Hist("create", null, pkg.status, "Seed data", null)
            packages[pkg.id] = pkg
        }
    }
}
