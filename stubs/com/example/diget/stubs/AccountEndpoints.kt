// Stand-in for the app's backend: the staff and manager account endpoints of the stand-in REST
// server (staff shifts with photo clock-in/out, admin users, staff activity, banking, payouts, KYC
// uploads). Tests and the start command only; not part of the app.
package com.example.diget.stubs

private val ROLES = setOf("client", "staff", "manager")
private val USER_STATUSES = setOf("active", "suspended")
private val KYC_TYPES = Regex("^(image/.+|application/pdf)$")

private fun adminUserJson(u: User) = linkedMapOf(
    "id" to u.id, "email" to u.email, "username" to u.username, "role" to u.role, "status" to u.status,
    "first_name" to u.firstName, "last_name" to u.lastName,
    "permissions" to if (u.role == "staff") u.permissions else null, "created_at" to u.createdAt,
)

private fun Req.photo(): Part {
    val photo = parts["photo"]?.takeIf { it.bytes.isNotEmpty() } ?: fail(400, "A photo is required.")
    if (photo.contentType?.startsWith("image/") == false) fail(400, "The photo must be an image.")
    return photo
}

private fun Req.partCoords(): Pair<Double, Double> {
    val lat = partText("latitude")?.toDoubleOrNull()
    val lng = partText("longitude")?.toDoubleOrNull()
    if (lat == null || lng == null || lat !in -90.0..90.0 || lng !in -180.0..180.0) fail(400, "A valid GPS location is required.")
    return lat to lng
}

private fun Req.applyProfileAndPermissions(u: User) {
    (body["profile"] as? Map<*, *>)?.let { p ->
        p["first_name"]?.let { u.firstName = it.toString().trim() }
        p["last_name"]?.let { u.lastName = it.toString().trim() }
    }
    (body["permissions"] as? Map<*, *>)?.forEach { (k, v) ->
        if (k.toString() in STAFF_PERMISSION_DEFAULTS && v is Boolean) u.permissions[k.toString()] = v
    }
}

private fun kycState(u: User, db: Db): Map<String, Any?> {
    val locked = u.banking["is_locked"] == true
    val complete = db.kycRequirements.filter { it["requirement"] == "required" }
        .all { r -> u.kycDocs[r["id"] as Int]?.status == "verified" }
    return mapOf("banking_locked" to locked, "required_complete" to complete, "payout_enabled" to (locked && complete),
        "requirements" to db.kycRequirements, "documents" to u.kycDocs.values.map { kycDocJson(it, db) })
}

private fun kycDocJson(d: KycDoc, db: Db) = mapOf(
    "id" to d.id, "document_type" to db.kycRequirements.first { it["id"] == d.typeId },
    "file_url" to "https://files.diget.example/kyc/${d.id}/${d.fileName}", "status" to d.status,
    "reviewed_by_email" to "kyc-review@diget.example", "notes" to d.notes,
)

internal fun Router.accountEndpoints() {
    get("staff/shifts/me/current") {
        val u = role("staff", "manager")
        mapOf("shift" to db.shifts.lastOrNull { it.user === u && it.open }?.json())
    }

    get("staff/shifts/me") {
        val u = role("staff", "manager")
        val from = query["from"]?.takeIf { it.isNotBlank() }
        val to = query["to"]?.takeIf { it.isNotBlank() }
        db.shifts.filter { it.user === u && (from == null || it.clockInAt.take(10) >= from.take(10)) && (to == null || it.clockInAt.take(10) <= to.take(10)) }
            .asReversed().map { it.json() }
    }

    post("staff/shifts/clock-in") {
        val u = role("staff", "manager")
        val (lat, lng) = partCoords()
        photo()
        if (db.shifts.any { it.user === u && it.open }) fail(400, "You are already clocked in.")
        val shift = StaffShift(newId(), u, partText("event_id"), now(), lat, lng)
        db.shifts += shift
        db.record(u, "shift", "clock_in", "Clocked in", lat, lng)
        Reply(201, shift.json())
    }

    post("staff/shifts/{id}/clock-out") {
        val u = role("staff", "manager")
        val shift = db.shifts.firstOrNull { it.id == param("id") && it.user === u } ?: fail(404, "Shift not found.")
        if (!shift.open) fail(400, "This shift is already closed.")
        val (lat, lng) = partCoords()
        photo()
        shift.clockOutAt = now(); shift.outLat = lat; shift.outLng = lng
        db.record(u, "shift", "clock_out", "Clocked out", lat, lng)
        shift.json()
    }

    get("admin/users") {
        role("manager", "staff")
        val role = query["role"]?.takeIf { it.isNotBlank() }
        val q = query["search"]?.trim().orEmpty()
        val users = db.users.values.filter { u ->
            (role == null || u.role == role) &&
                (q.isEmpty() || listOf(u.username, u.email, u.firstName, u.lastName, u.id).any { it.contains(q, true) })
        }
        mapOf("count" to users.size, "results" to users.map(::adminUserJson))
    }

    post("admin/users") {
        role("manager")
        val username = required("username", "Username")
        val email = required("email", "Email")
        if (!validEmail(email)) fail(400, "Enter a valid email address.")
        checkPassword(str("password"))
        val role = required("role", "Role")
        if (role !in ROLES) fail(400, "Unknown role \"$role\".")
        val status = text("status") ?: "active"
        if (status !in USER_STATUSES) fail(400, "Unknown status \"$status\".")
        if (db.userByName(username) != null) fail(400, "A user with that username already exists.")
        if (db.userByEmail(email) != null) fail(400, "A user with that email already exists.")
        val u = User(newId(), username, email, hash(str("password")!!), role)
        u.status = status
        applyProfileAndPermissions(u)
        db.users[u.id] = u
        Reply(201, adminUserJson(u))
    }

    patch("admin/users/{id}") {
        val me = role("manager")
        val u = db.users[param("id")] ?: fail(404, "User not found.")
        val username = text("username")
        val role = text("role")
        val status = text("status")
        if (role != null && role !in ROLES) fail(400, "Unknown role \"$role\".")
        if (status != null && status !in USER_STATUSES) fail(400, "Unknown status \"$status\".")
        if (u === me && ((role != null && role != me.role) || (status != null && status != "active"))) fail(400, "You can't change your own role or status.")
        if (username != null && db.users.values.any { it !== u && it.username.equals(username, true) }) fail(400, "A user with that username already exists.")
        str("password")?.let { checkPassword(it); u.passwordHash = hash(it) }
        username?.let { u.username = it }
        role?.let { u.role = it }
        status?.let { u.status = it }
        if (role != null || status == "suspended" || str("password") != null) { if (u !== me) db.endSessions(u) }
        applyProfileAndPermissions(u)
        adminUserJson(u)
    }

    get("admin/staff/activity") {
        role("manager")
        fun q(name: String) = query[name]?.takeIf { it.isNotBlank() }
        val geo = q("has_geo")
        val rows = db.activity.asReversed().filter { a ->
            (q("staff_id") == null || a["staff_id"] == q("staff_id")) && (q("type") == null || a["type"] == q("type")) &&
                (q("status") == null || a["status"] == q("status")) && (q("event_id") == null || a["event_id"] == q("event_id")) &&
                (q("from") == null || (a["occurred_at"] as String).take(10) >= q("from")!!.take(10)) &&
                (q("to") == null || (a["occurred_at"] as String).take(10) <= q("to")!!.take(10)) &&
                (geo == null || (a["latitude"] != null) == (geo == "1" || geo == "true"))
        }
        val page = queryInt("page", 1)
        val size = queryInt("page_size", 50).coerceAtMost(200)
        mapOf("count" to rows.size, "page" to page, "page_size" to size, "results" to rows.drop((page - 1) * size).take(size))
    }

    get("admin/billing/banking") { role("manager").banking }

    patch("admin/billing/banking") {
        val u = role("manager")
        if (u.banking["is_locked"] == true) fail(400, "Banking details are locked. Contact an administrator to change them.")
        val holder = required("account_holder", "Account holder")
        val bank = required("bank_name", "Bank")
        val account = required("account_number", "Account number").replace(" ", "")
        val branch = required("branch_code", "Branch code").replace(" ", "")
        if (!Regex("^[0-9]{6,16}$").matches(account)) fail(400, "The account number must be 6 to 16 digits.")
        if (!Regex("^[0-9]{4,8}$").matches(branch)) fail(400, "The branch code must be 4 to 8 digits.")
        val mode = text("payout_mode") ?: "manual"
        if (mode !in setOf("manual", "automatic")) fail(400, "Unknown payout mode \"$mode\".")
        u.banking.putAll(mapOf("account_holder" to holder, "bank_name" to bank, "account_number" to account,
            "branch_code" to branch, "payout_mode" to mode, "is_locked" to true, "locked_at" to now()))
        u.banking
    }

    post("admin/billing/payouts") {
        val u = role("manager")
        if (kycState(u, db)["payout_enabled"] != true) fail(400, "Payouts need saved banking details and verified KYC documents.")
        val amount = int("amount_cents") ?: fail(400, "amount_cents is required.")
        if (amount < 100) fail(400, "The minimum payout is 1.00.")
        val payout = linkedMapOf<String, Any?>("id" to newId(), "amount_cents" to amount, "status" to "pending",
            "mode" to u.banking["payout_mode"], "created_at" to now())
        u.payouts += payout
        Reply(201, payout)
    }

    get("manager/kyc-documents") { kycState(role("manager"), db) }

    post("manager/kyc-documents") {
        val u = role("manager")
        if (u.banking["is_locked"] != true) fail(400, "Save banking details before uploading documents.")
        val typeId = partText("document_type_id")?.toIntOrNull() ?: fail(400, "document_type_id is required.")
        db.kycRequirements.firstOrNull { it["id"] == typeId } ?: fail(400, "Unknown document type $typeId.")
        val file = parts["file"]?.takeIf { it.bytes.isNotEmpty() } ?: fail(400, "A file is required.")
        if (file.bytes.size > 10 * 1024 * 1024) fail(400, "The file must be at most 10 MB.")
        // The review: PDFs and images are accepted, any other type is rejected.
        val ok = KYC_TYPES.matches(file.contentType.orEmpty())
        val doc = KycDoc(newId(), typeId, file.filename ?: "document", if (ok) "verified" else "rejected",
            if (ok) "" else "Upload a PDF or an image.")
        u.kycDocs[typeId] = doc
        Reply(201, kycDocJson(doc, db))
    }
}
