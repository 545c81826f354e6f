// Stand-in for the app's backend: the account-owner endpoints of the stand-in REST server (profile,
// service providers, push device tokens, staff permissions), the site config and support (FAQ,
// contact form). Tests and the start command only; not part of the app.
package com.example.diget.stubs

internal fun profileJson(u: User) = linkedMapOf(
    "id" to u.id, "email" to u.email, "username" to u.username, "title" to u.title,
    "first_name" to u.firstName, "last_name" to u.lastName, "gender" to u.gender,
    "contact_number_1" to u.contact1, "contact_number_2" to u.contact2, "address" to u.address,
)

private val PHONE = Regex("^[+0-9 ()-]{6,20}$")

internal fun Router.meEndpoints() {
    get("me/profile") { profileJson(user) }

    patch("me/profile") {
        val u = user
        fun field(key: String, max: Int = 150): String? = str(key)?.trim()?.also {
            if (it.length > max) fail(400, "$key must be at most $max characters.")
        }
        val phones = listOf("contact_number_1", "contact_number_2").associateWith { field(it) }
        phones.forEach { (k, v) -> if (!v.isNullOrEmpty() && !PHONE.matches(v)) fail(400, "Enter a valid phone number for $k.") }
        val gender = field("gender")
        if (gender != null && gender.lowercase() !in setOf("", "male", "female", "other", "prefer_not_to_say")) fail(400, "Unknown gender \"$gender\".")
        val address = body["address"]?.let { a ->
            (a as? Map<*, *>) ?: fail(400, "address must be an object.")
            u.address.mapValues { (k, old) -> a[k]?.toString()?.trim() ?: old }
        }
        field("title")?.let { u.title = it }
        field("first_name")?.let { u.firstName = it }
        field("last_name")?.let { u.lastName = it }
        gender?.let { u.gender = it }
        phones["contact_number_1"]?.let { u.contact1 = it }
        phones["contact_number_2"]?.let { u.contact2 = it }
        address?.let { u.address = it }
        profileJson(u)
    }

    get("me/staff-permissions") {
        val u = role("staff", "manager")
        if (u.role == "manager") u.permissions.mapValues { true } else u.permissions
    }

    get("me/service-providers") {
        val u = user
        val active = u.providerId ?: db.providers.first()["id"]
        mapOf("count" to db.providers.size, "show_switcher" to (db.providers.size > 1),
            "results" to db.providers.map { it + ("is_active" to (it["id"] == active)) })
    }

    post("me/service-providers/{id}/switch") {
        val provider = db.providers.firstOrNull { it["id"] == param("id") } ?: fail(404, "Service provider not found.")
        user.providerId = provider["id"] as String
        provider + ("is_active" to true)
    }

    post("me/device-tokens") {
        val u = user
        val token = required("fcm_token", "fcm_token")
        val platform = text("platform") ?: "android"
        if (platform !in setOf("android", "ios", "web")) fail(400, "Unknown platform \"$platform\".")
        val existing = db.deviceTokens[token]
        val record = existing?.apply { user = u; this.platform = platform; active = true; updatedAt = now() }
            ?: DeviceToken(newId(), token, u, platform, now()).also { db.deviceTokens[token] = it }
        Reply(if (existing == null) 201 else 200, mapOf("id" to record.id, "platform" to record.platform,
            "is_active" to record.active, "created_at" to record.createdAt, "updated_at" to record.updatedAt))
    }

    get("site-config") { db.siteConfig }

    get("support/faq") { db.faq.sortedBy { it["sort_order"] as Int } }

    post("support/contact") {
        val name = required("name", "Name")
        val email = required("email", "Email")
        if (!validEmail(email)) fail(400, "Enter a valid email address.")
        val subject = required("subject", "Subject")
        val message = required("message", "Message")
        if (message.length > 5000) fail(400, "Message must be at most 5000 characters.")
        val record = linkedMapOf<String, Any?>("id" to newId(), "name" to name, "email" to email, "subject" to subject,
            "message" to message, "status" to "open", "created_at" to now())
        db.supportMessages += record
        Reply(201, record)
    }
}
