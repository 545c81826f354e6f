// Stand-in for the app's backend: the logistics endpoints of the stand-in REST server (dashboard,
// packages, client shipments, public tracking, vehicles, drivers, settings). Tests and the start
// command only; not part of the app.
package com.example.diget.stubs

internal fun Req.pkg(id: String = param("id"), withDeleted: Boolean = true): Pkg =
    db.packages[id]?.takeIf { withDeleted || !it.deleted } ?: fail(404, "Package not found.")

internal fun Req.vehicle(id: String = param("id")): Vehicle = db.vehicles[id] ?: fail(404, "Vehicle not found.")

/** Lists keep deleted and live records apart: `deleted=1` lists only the soft-deleted ones. */
private fun Req.deletedFilter(deleted: Boolean) = (query["deleted"] == "1" || query["deleted"] == "true") == deleted

private fun Req.matches(vararg fields: String?): Boolean {
    val q = query["search"]?.trim().orEmpty()
    return q.isEmpty() || fields.any { it?.contains(q, ignoreCase = true) == true }
}

private fun Req.window(): Pair<String?, String?> {
    val start = text("pickup_window_start")
    val end = text("pickup_window_end")
    if (start != null && end != null && start >= end) fail(400, "The pickup window must end after it starts.")
    return start to end
}

private fun Req.uniqueTrackingCode(code: String, self: Pkg? = null) {
    if (db.packages.values.any { it !== self && it.trackingCode.equals(code, true) }) fail(400, "A package with tracking code $code already exists.")
}

private fun Db.newPackage(code: String?): Pkg {
    var tracking = code
    while (tracking == null || packages.values.any { it.trackingCode == tracking }) tracking = "DG" + digits(6)
    return Pkg(newId(), tracking, "created", "trk-" + randomToken(9)).also { packages[it.id] = it }
}

internal fun Router.logisticsEndpoints() {
    get("logistics/mobile/app-access/") {
        val u = user
        mapOf("staff_ops" to u.can("can_package_sop"), "driver_ops" to u.can("can_driver_ops"),
            "fleet_view" to u.can("can_fleet_view"), "device_ops" to u.can("can_device_manage"),
            "client_track" to (u.role == "client"))
    }

    get("logistics/dashboard/") {
        role("manager", "staff")
        val live = db.packages.values.filter { !it.deleted }
        mapOf("total_packages" to live.size,
            "packages_by_status" to live.groupingBy { it.status }.eachCount(),
            "active_drivers" to db.driverSessions.filter { it.active }.map { it.user.id }.distinct().size,
            "active_vehicles" to db.vehicles.values.count { !it.deleted && it.status in setOf("available", "in_use") })
    }

    get("logistics/packages/") {
        role("manager", "staff")
        val status = query["status"]?.takeIf { it.isNotBlank() }
        page(db.packages.values.reversed().filter {
            deletedFilter(it.deleted) && (status == null || it.status == status) &&
                matches(it.trackingCode, it.recipientName, it.recipientPhone, it.recipientEmail, it.recipientAddress, it.senderName)
        }) { it.json(db, full = false) }
    }

    get("logistics/packages/lookup/") {
        role("manager", "staff")
        val code = query["code_value"]?.trim()?.takeIf { it.isNotEmpty() } ?: fail(400, "Enter a tracking code.")
        (db.packages.values.firstOrNull { !it.deleted && (it.trackingCode.equals(code, true) || it.id == code) }
            ?: fail(404, "No package with code $code.")).json(db)
    }

    post("logistics/packages/") {
        val u = role("manager", "staff")
        if (!u.can("can_package_sop")) fail(403, "You may not create packages.")
        val name = required("recipient_name", "Recipient name")
        val code = text("tracking_code")?.uppercase()?.also { uniqueTrackingCode(it) }
        val sender = text("sender_name") ?: (db.settings["default_sender_name"] as String).takeIf { it.isNotEmpty() }
        val senderAddress = text("sender_address") ?: (db.settings["default_sender_address"] as String).takeIf { it.isNotEmpty() }
        if (db.settings["sender_name_required"] == true && sender == null) fail(400, "Sender name is required.")
        if (db.settings["sender_address_required"] == true && senderAddress == null) fail(400, "Sender address is required.")
        val (start, end) = window()
        val pkg = db.newPackage(code)
        pkg.senderName = sender; pkg.senderAddress = senderAddress; pkg.recipientName = name
        pkg.recipientPhone = text("recipient_phone"); pkg.recipientEmail = text("recipient_email")
        pkg.recipientAddress = text("recipient_address")
        pkg.pickupStart = start; pkg.pickupEnd = end; pkg.pickupNotes = text("pickup_notes")
        pkg.history += Hist("create", null, "created", null, u.username)
        db.record(u, "package", "created", "Created package ${pkg.trackingCode}")
        Reply(201, pkg.json(db))
    }

    get("logistics/packages/{id}/") { role("manager", "staff"); pkg().json(db) }

    patch("logistics/packages/{id}/") {
        val u = role("manager", "staff")
        val p = pkg(withDeleted = false)
        if (p.terminal) fail(400, "A ${p.status} package can no longer be edited.")
        text("tracking_code")?.uppercase()?.let { uniqueTrackingCode(it, p); p.trackingCode = it }
        if ("recipient_name" in body) p.recipientName = required("recipient_name", "Recipient name")
        if ("sender_name" in body) p.senderName = text("sender_name")
        if ("sender_address" in body) p.senderAddress = text("sender_address")
        if ("recipient_phone" in body) p.recipientPhone = text("recipient_phone")
        if ("recipient_email" in body) p.recipientEmail = text("recipient_email")
        if ("recipient_address" in body) p.recipientAddress = text("recipient_address")
        p.history += Hist("update", p.status, p.status, null, u.username)
        p.json(db)
    }

    delete("logistics/packages/{id}/") {
        val u = role("manager")
        val p = pkg()
        if (p.deleted) fail(400, "Package is already deleted.")
        p.deleted = true; p.deletedAt = now(); p.deletedBy = u.username
        p.history += Hist("delete", p.status, p.status, null, u.username)
        Unit
    }

    post("logistics/packages/{id}/restore/") {
        val u = role("manager")
        val p = pkg()
        if (!p.deleted) fail(400, "Package is not deleted.")
        p.deleted = false; p.deletedAt = null; p.deletedBy = null
        p.history += Hist("restore", p.status, p.status, null, u.username)
        p.json(db)
    }

    delete("logistics/packages/{id}/purge/") {
        role("manager")
        val p = pkg()
        if (!p.deleted) fail(400, "Delete the package before purging it.")
        db.packages.remove(p.id)
        Unit
    }

    get("logistics/packages/{id}/history/") {
        role("manager", "staff")
        mapOf("results" to pkg().history.asReversed().map { it.json() })
    }

    post("logistics/packages/{id}/confirm-pickup/") {
        val u = role("manager", "staff")
        val p = pkg(withDeleted = false)
        if (p.status !in setOf("created", "pickup_requested")) fail(400, "Pickup can't be confirmed for a ${p.status} package.")
        p.pickupConfirmedAt = now()
        p.move("picked_up", "confirm_pickup", u.username)
        db.record(u, "package", "picked_up", "Confirmed pickup of ${p.trackingCode}")
        p.json(db)
    }

    post("logistics/packages/{id}/{action}/") {
        val u = role("manager", "staff")
        val p = pkg(withDeleted = false)
        val action = param("action")
        val (from, to) = Pkg.ACTIONS[action] ?: fail(404, "Unknown action \"$action\".")
        if (p.status !in from) fail(400, "Action \"$action\" is not allowed for a ${p.status} package.")
        consumeOpsOtp("package_status_action", mapOf("package_id" to p.id, "action" to action))
        val lat = text("latitude"); val lng = text("longitude")
        if (lat != null && lng != null) {
            p.lat = lat; p.lng = lng
            p.trail += mapOf("latitude" to lat, "longitude" to lng, "recorded_at" to now(), "source" to "staff")
        }
        p.move(to, action, u.username, text("note"))
        db.record(u, "package", to, "${action.replaceFirstChar { it.uppercase() }} ${p.trackingCode}", lat?.toDoubleOrNull(), lng?.toDoubleOrNull())
        p.json(db)
    }

    get("logistics/shipments/") {
        val u = role("client")
        mapOf("results" to db.packages.values.reversed().filter { it.ownerId == u.id && !it.deleted }.map { it.json(db) })
    }

    post("logistics/shipments/") {
        val u = role("client")
        val name = required("recipient_name", "Recipient name")
        val address = required("recipient_address", "Recipient address")
        val (start, end) = window()
        val pkg = db.newPackage(null)
        pkg.ownerId = u.id
        pkg.senderName = u.displayName(); pkg.senderPhone = u.contact1.ifEmpty { null }; pkg.senderEmail = u.email
        pkg.senderAddress = listOf("street_address", "city").mapNotNull { u.address[it]?.ifEmpty { null } }
            .joinToString(", ").ifEmpty { db.settings["default_sender_address"] as String }
        pkg.recipientName = name; pkg.recipientAddress = address
        pkg.recipientPhone = text("recipient_phone"); pkg.recipientEmail = text("recipient_email")
        pkg.pickupNotes = text("pickup_notes"); pkg.pickupStart = start; pkg.pickupEnd = end
        pkg.history += Hist("create", null, "created", null, u.username)
        if (start != null || end != null) {
            pkg.pickupRequestedAt = now()
            pkg.move("pickup_requested", "request_pickup", u.username)
        }
        Reply(201, pkg.json(db))
    }

    get("logistics/shipments/{id}/") {
        val u = role("client")
        pkg(withDeleted = false).takeIf { it.ownerId == u.id }?.json(db) ?: fail(404, "Shipment not found.")
    }

    post("logistics/shipments/{id}/schedule-pickup/") {
        val u = role("client")
        val p = pkg(withDeleted = false).takeIf { it.ownerId == u.id } ?: fail(404, "Shipment not found.")
        if (p.status !in setOf("created", "pickup_requested")) fail(400, "Pickup can't be changed for a ${p.status} shipment.")
        val (start, end) = window()
        if (start == null && end == null) fail(400, "Choose a pickup window.")
        p.pickupStart = start; p.pickupEnd = end; p.pickupNotes = text("pickup_notes")
        p.pickupRequestedAt = now()
        if (p.status == "created") p.move("pickup_requested", "request_pickup", u.username)
        else p.history += Hist("reschedule_pickup", p.status, p.status, null, u.username)
        p.json(db)
    }

    get("logistics/track/{token}/") {
        val p = db.packages.values.firstOrNull { it.portalToken == param("token") && !it.deleted }
            ?: fail(404, "No parcel with this tracking token.")
        val gps = db.settings["client_gps_tracking_enabled"] == true
        val json = p.json(db).toMutableMap()
        if (!gps) { json.remove("current_latitude"); json.remove("current_longitude"); json["location_trail"] = emptyList<Any>() }
        mapOf("token" to p.portalToken, "is_active" to !p.terminal, "package" to json, "client_gps_tracking_enabled" to gps,
            "history" to json["history"], "location_trail" to json["location_trail"])
    }

    get("logistics/vehicles/") {
        val u = role("manager", "staff")
        if (!u.can("can_fleet_view")) fail(403, "You may not view the fleet.")
        val status = query["status"]?.takeIf { it.isNotBlank() }
        page(db.vehicles.values.filter {
            deletedFilter(it.deleted) && (status == null || it.status == status) && matches(it.registration, it.make, it.model)
        }) { it.json() }
    }

    get("logistics/vehicles/{id}/") { role("manager", "staff"); vehicle().json() }

    patch("logistics/vehicles/{id}/") {
        val u = role("manager")
        val v = vehicle()
        if (v.deleted) fail(400, "Restore the vehicle before editing it.")
        val reg = text("registration_number")?.uppercase()?.replace(" ", "")
        if (reg != null && db.vehicles.values.any { it !== v && it.registration == reg }) fail(400, "A vehicle with registration $reg already exists.")
        val status = text("status")
        if (status != null && status !in Vehicle.STATUSES) fail(400, "Unknown vehicle status \"$status\".")
        reg?.let { v.registration = it }
        if ("make" in body) v.make = text("make")
        if ("model_name" in body) v.model = text("model_name")
        if ("notes" in body) v.notes = text("notes")
        v.history += Hist("update", v.status, status ?: v.status, null, u.username)
        status?.let { v.status = it }
        v.json()
    }

    delete("logistics/vehicles/{id}/") {
        val u = role("manager")
        val v = vehicle()
        if (v.deleted) fail(400, "Vehicle is already deleted.")
        if (db.driverSessions.any { it.active && it.vehicle === v }) fail(400, "The vehicle is on an active driver shift.")
        v.deleted = true; v.deletedAt = now(); v.deletedBy = u.username
        v.history += Hist("delete", v.status, v.status, null, u.username)
        Unit
    }

    post("logistics/vehicles/{id}/restore/") {
        val u = role("manager")
        val v = vehicle()
        if (!v.deleted) fail(400, "Vehicle is not deleted.")
        v.deleted = false; v.deletedAt = null; v.deletedBy = null
        v.history += Hist("restore", v.status, v.status, null, u.username)
        v.json()
    }

    delete("logistics/vehicles/{id}/purge/") {
        role("manager")
        val v = vehicle()
        if (db.driverSessions.any { it.active && it.vehicle === v }) fail(400, "The vehicle is on an active driver shift.")
        consumeOpsOtp("purge_vehicle", mapOf("vehicle_id" to v.id))
        db.vehicles.remove(v.id)
        db.devices.values.filter { it.vehicleId == v.id }.forEach { it.vehicleId = null }
        Unit
    }

    get("logistics/vehicles/{id}/history/") {
        role("manager", "staff")
        mapOf("results" to vehicle().history.asReversed().map { it.json() })
    }

    get("logistics/drivers/") {
        role("manager", "staff")
        mapOf("results" to db.users.values.filter { it.role == "staff" && it.status == "active" }.map { d ->
            val session = db.driverSessions.lastOrNull { it.active && it.user === d }
            mapOf("id" to d.id, "username" to d.username, "email" to d.email,
                "active_package_count" to db.packages.values.count { it.driver == d.username && !it.deleted && !it.terminal },
                "vehicle" to session?.let { mapOf("id" to it.vehicle.id, "registration_number" to it.vehicle.registration) })
        })
    }

    get("manager/logistics-settings/") { role("manager"); db.settings }

    patch("manager/logistics-settings/") {
        role("manager")
        listOf("client_gps_tracking_enabled", "sender_name_required", "sender_address_required").forEach { k ->
            bool(k)?.let { db.settings[k] = it }
        }
        listOf("default_sender_name", "default_sender_address").forEach { k -> str(k)?.let { db.settings[k] = it.trim() } }
        db.settings
    }
}
