// Stand-in for the app's backend: the driver app and logistics device endpoints of the stand-in
// REST server (GPS check-in, delivery OTP, proof of delivery, dispatch plans, driver shifts,
// device auth, search, assignment and telemetry). Tests and the start command only.
package com.example.diget.stubs

private fun Req.driver(): User = role("staff", "manager").also {
    if (!it.can("can_driver_ops")) fail(403, "You may not use driver operations.")
}

/** A package the driver may work on: live, not finished, picked up. */
private fun Req.deliverable(): Pkg {
    val p = pkg(withDeleted = false)
    if (p.terminal) fail(400, "Package is already ${p.status}.")
    if (p.status !in setOf("picked_up", "in_transit")) fail(400, "Package has not been picked up yet.")
    return p
}

private fun Req.coords(required: Boolean): Pair<String, String>? {
    val lat = text("latitude"); val lng = text("longitude")
    if (lat == null || lng == null) return if (required) fail(400, "Latitude and longitude are required.") else null
    val la = lat.toDoubleOrNull(); val lo = lng.toDoubleOrNull()
    if (la == null || lo == null || la !in -90.0..90.0 || lo !in -180.0..180.0) fail(400, "Invalid coordinates.")
    return lat to lng
}

private fun Req.activePlan(u: User) = db.plans.lastOrNull { it.user === u && it.status == "active" }

private fun Req.myPlan(u: User): Plan {
    val plan = db.plans.firstOrNull { it.id == required("plan_id", "plan_id") && it.user === u } ?: fail(404, "Dispatch plan not found.")
    if (plan.status != "active") fail(400, "Dispatch plan is ${plan.status}.")
    return plan
}

private fun Plan.finishIfDone() {
    if (stops.none { it.status == "pending" }) { status = "completed"; completedAt = now() }
}

private fun Req.device(id: String?, password: String?): Device =
    db.devices[id?.trim()]?.takeIf { password != null && it.passwordHash == hash(password) } ?: fail(400, "Invalid device credentials.")

private fun Req.bodyDevice() = device(str("device_id"), str("device_password"))

internal fun Router.mobileEndpoints() {
    post("logistics/mobile/packages/{id}/check-in/") {
        val u = driver()
        val p = pkg(withDeleted = false)
        if (p.terminal) fail(400, "Package is already ${p.status}.")
        val (lat, lng) = coords(required = true)!!
        p.lat = lat; p.lng = lng
        p.trail += mapOf("latitude" to lat, "longitude" to lng, "recorded_at" to now(), "source" to "check_in")
        if (p.driver == null) p.driver = u.username
        if (p.status == "picked_up") p.move("in_transit", "check_in", u.username)
        else p.history += Hist("check_in", p.status, p.status, "GPS $lat, $lng", u.username)
        db.record(u, "package", "check_in", "Checked in ${p.trackingCode}", lat.toDouble(), lng.toDouble())
        p.json(db)
    }

    post("logistics/mobile/packages/{id}/send-otp/") {
        val u = driver()
        val p = deliverable()
        val to = p.recipientPhone ?: p.recipientEmail ?: fail(400, "The recipient has no phone number or email for the code.")
        p.deliveryOtp = digits(6); p.otpVerified = false; p.otpAttempts = 0
        println("[stub-backend] delivery OTP for ${p.trackingCode}: ${p.deliveryOtp}")
        p.history += Hist("send_otp", p.status, p.status, null, u.username)
        db.record(u, "package", "otp_sent", "Sent delivery OTP for ${p.trackingCode}")
        mapOf("detail" to "Delivery OTP sent to $to.")
    }

    post("logistics/mobile/packages/{id}/verify-otp/") {
        val u = driver()
        val p = deliverable()
        val expected = p.deliveryOtp ?: fail(400, "Send the delivery OTP first.")
        val code = text("code") ?: text("otp") ?: fail(400, "Enter the code.")
        if (code != expected) {
            if (++p.otpAttempts >= 5) p.deliveryOtp = null
            fail(400, if (p.deliveryOtp == null) "Too many wrong codes. Send a new OTP." else "Invalid delivery OTP.")
        }
        p.otpVerified = true; p.deliveryOtp = null
        p.history += Hist("verify_otp", p.status, p.status, null, u.username)
        db.record(u, "package", "otp_verified", "Verified delivery OTP for ${p.trackingCode}")
        mapOf("detail" to "Delivery OTP verified.")
    }

    post("logistics/mobile/packages/{id}/pod/") {
        val u = driver()
        val p = deliverable()
        val image = parts["image"]?.takeIf { it.bytes.isNotEmpty() } ?: fail(400, "A proof-of-delivery photo is required.")
        if (image.contentType?.startsWith("image/") == false) fail(400, "The proof of delivery must be an image.")
        p.pods += (image.filename ?: "pod.jpg") to image.bytes.size
        p.history += Hist("pod", p.status, p.status, partText("note"), u.username)
        db.record(u, "package", "pod", "Uploaded proof of delivery for ${p.trackingCode}")
        mapOf("detail" to "Proof of delivery uploaded.")
    }

    post("logistics/mobile/packages/{id}/complete-delivery/") {
        val u = driver()
        val p = deliverable()
        if (!p.otpVerified) fail(400, "Verify the delivery OTP first.")
        val gps = coords(required = false)
        gps?.let { (lat, lng) ->
            p.lat = lat; p.lng = lng
            p.trail += mapOf("latitude" to lat, "longitude" to lng, "recorded_at" to now(), "source" to "delivery")
        }
        p.move("delivered", "complete_delivery", u.username)
        db.plans.filter { it.status == "active" }.forEach { plan ->
            plan.stops.filter { it.pkg === p && it.status == "pending" }.forEach { it.status = "completed"; it.completedAt = now() }
            plan.finishIfDone()
        }
        db.record(u, "package", "delivered", "Delivered ${p.trackingCode}", gps?.first?.toDouble(), gps?.second?.toDouble())
        p.json(db)
    }

    get("logistics/mobile/dispatch/") {
        val plan = activePlan(driver())
        mapOf("active" to (plan != null), "plan" to plan?.json())
    }

    get("logistics/mobile/dispatch/candidates/") {
        val u = driver()
        val planned = db.plans.filter { it.status == "active" }.flatMap { p -> p.stops.filter { it.status == "pending" }.map { it.pkg } }.toSet()
        mapOf("results" to db.packages.values.filter {
            !it.deleted && it.status in setOf("picked_up", "in_transit") && (it.driver == null || it.driver == u.username) && it !in planned
        }.map {
            mapOf("id" to it.id, "tracking_code" to it.trackingCode, "status" to it.status, "recipient_name" to it.recipientName,
                "recipient_address" to it.recipientAddress, "latitude" to it.lat?.toDoubleOrNull(), "longitude" to it.lng?.toDoubleOrNull())
        })
    }

    post("logistics/mobile/dispatch/start/") {
        val u = driver()
        if (activePlan(u) != null) fail(400, "You already have an active dispatch plan.")
        val ids = (body["stops"] as? List<*>)?.map { it.toString() } ?: fail(400, "stops must be a list of package ids.")
        if (ids.isEmpty()) fail(400, "Select at least one package.")
        if (ids.toSet().size != ids.size) fail(400, "A package appears twice in the plan.")
        val planned = db.plans.filter { it.status == "active" }.flatMap { p -> p.stops.filter { it.status == "pending" }.map { it.pkg } }.toSet()
        val pkgs = ids.map { id ->
            db.packages[id]?.takeIf {
                !it.deleted && it.status in setOf("picked_up", "in_transit") && (it.driver == null || it.driver == u.username) && it !in planned
            } ?: fail(400, "Package $id is not available for dispatch.")
        }
        pkgs.forEach { p ->
            p.driver = u.username
            if (p.status == "picked_up") p.move("in_transit", "dispatch", u.username)
        }
        val plan = Plan(newId(), u, pkgs.map { Stop(it) }, db.depotName)
        db.plans += plan
        db.record(u, "dispatch", "started", "Started a dispatch plan with ${pkgs.size} stops")
        Reply(201, plan.json())
    }

    post("logistics/mobile/dispatch/stop/") {
        val u = driver()
        val plan = myPlan(u)
        val index = int("stop_index") ?: fail(400, "stop_index is required.")
        val stop = plan.stops.getOrNull(index) ?: fail(400, "Stop $index does not exist.")
        if (stop.status != "pending") fail(400, "Stop $index is already ${stop.status}.")
        stop.status = if (bool("success") != false) "completed" else "failed"
        stop.completedAt = now()
        plan.finishIfDone()
        db.record(u, "dispatch", "stop_${stop.status}", "Stop ${index + 1} ${stop.status} (${stop.pkg.trackingCode})")
        plan.json()
    }

    post("logistics/mobile/dispatch/cancel/") {
        val u = driver()
        val plan = myPlan(u)
        plan.status = "cancelled"; plan.completedAt = now()
        db.record(u, "dispatch", "cancelled", "Cancelled a dispatch plan")
        plan.json()
    }

    get("logistics/mobile/driver/shift/") {
        val u = driver()
        val session = db.driverSessions.lastOrNull { it.active && it.user === u }
        mapOf("active" to (session != null), "session" to session?.json())
    }

    post("logistics/mobile/vehicles/assign/") {
        val u = driver()
        val reg = required("registration_number", "Registration number").uppercase().replace(" ", "")
        val v = db.vehicles.values.firstOrNull { it.registration == reg && !it.deleted } ?: fail(404, "No vehicle with registration $reg.")
        if (v.status in setOf("maintenance", "retired")) fail(400, "Vehicle $reg is ${v.status}.")
        db.driverSessions.firstOrNull { it.active && it.vehicle === v && it.user !== u }?.let { fail(400, "Vehicle $reg is in use by ${it.user.username}.") }
        db.driverSessions.filter { it.active && it.user === u }.forEach { it.active = false; it.vehicle.driver = null; it.vehicle.status = "available" }
        val session = DriverSession(newId(), u, v)
        db.driverSessions += session
        v.history += Hist("assign_driver", v.status, "in_use", null, u.username)
        v.driver = u.username; v.status = "in_use"
        db.record(u, "shift", "vehicle_assigned", "Started a driver shift on $reg")
        Reply(201, session.json())
    }

    post("logistics/mobile/driver/telemetry/") {
        val u = driver()
        val (lat, lng) = coords(required = true)!!
        val session = db.driverSessions.lastOrNull { it.active && it.user === u } ?: fail(400, "Start a driver shift first.")
        session.vehicle.lat = lat; session.vehicle.lng = lng
        mapOf("detail" to "Location recorded.", "ok" to true)
    }

    post("logistics/mobile/driver/shift/end/") {
        val u = driver()
        val ended = db.driverSessions.filter { it.active && it.user === u }
        ended.forEach { s ->
            s.active = false
            s.vehicle.history += Hist("end_shift", s.vehicle.status, "available", null, u.username)
            s.vehicle.driver = null; s.vehicle.status = "available"
        }
        if (ended.isNotEmpty()) db.record(u, "shift", "vehicle_released", "Ended the driver shift")
        mapOf("detail" to if (ended.isEmpty()) "No active shift." else "Shift ended.", "ended" to ended.size)
    }

    post("logistics/device-auth/") {
        val d = bodyDevice()
        val p = d.packageId?.let { db.packages[it] }
        mapOf("device_id" to d.id, "assignment_type" to when { p != null -> "package"; d.vehicleId != null -> "vehicle"; else -> null },
            "assigned_package_id" to p?.id, "assigned_vehicle_id" to d.vehicleId,
            "location_transmission_interval" to d.lti, "package_status" to p?.status)
    }

    get("logistics/device/packages/") {
        device(query["device_id"], query["device_password"])
        mapOf("results" to db.packages.values.filter { !it.deleted && !it.terminal && matches(it) }.take(20).map {
            mapOf("id" to it.id, "tracking_code" to it.trackingCode, "status" to it.status)
        })
    }

    get("logistics/device/vehicles/") {
        device(query["device_id"], query["device_password"])
        mapOf("results" to db.vehicles.values.filter { !it.deleted && (query["search"].isNullOrBlank() || it.registration.contains(query["search"]!!.trim(), true)) }
            .take(20).map { mapOf("id" to it.id, "registration_number" to it.registration, "status" to it.status) })
    }

    post("logistics/device/assign-package/") {
        val d = bodyDevice()
        val p = db.packages[required("package_id", "package_id")]?.takeIf { !it.deleted } ?: fail(404, "Package not found.")
        if (p.terminal) fail(400, "Package is already ${p.status}.")
        d.packageId = p.id; d.vehicleId = null
        p.history += Hist("device_assigned", p.status, p.status, "Tracker ${d.id}", null)
        mapOf("detail" to "Device ${d.id} now tracks package ${p.trackingCode}.", "id" to p.id, "ok" to true)
    }

    post("logistics/device/assign-vehicle/") {
        val d = bodyDevice()
        val v = db.vehicles[required("vehicle_id", "vehicle_id")]?.takeIf { !it.deleted } ?: fail(404, "Vehicle not found.")
        d.vehicleId = v.id; d.packageId = null
        v.history += Hist("device_assigned", v.status, v.status, "Tracker ${d.id}", null)
        mapOf("detail" to "Device ${d.id} now tracks vehicle ${v.registration}.", "id" to v.id, "ok" to true)
    }

    patch("logistics/device/lti/") {
        val d = bodyDevice()
        val lti = int("location_transmission_interval") ?: fail(400, "location_transmission_interval is required.")
        if (lti !in 1..3600) fail(400, "The interval must be between 1 and 3600 seconds.")
        d.lti = lti
        mapOf("location_transmission_interval" to d.lti)
    }

    post("logistics/telemetry-ingest/") {
        val d = bodyDevice()
        val (lat, lng) = coords(required = true)!!
        d.lat = lat; d.lng = lng
        val p = d.packageId?.let { db.packages[it] }
        if (p != null) {
            if (p.terminal || p.deleted) return@post mapOf("ok" to true, "stop_tracking" to true)
            p.lat = lat; p.lng = lng
            p.trail += mapOf("latitude" to lat, "longitude" to lng, "recorded_at" to now(), "source" to (text("source") ?: "j_track"))
        }
        d.vehicleId?.let { db.vehicles[it] }?.let { it.lat = lat; it.lng = lng }
        mapOf("ok" to true, "stop_tracking" to false)
    }
}

private fun Req.matches(p: Pkg): Boolean {
    val q = query["search"]?.trim().orEmpty()
    return q.isEmpty() || listOf(p.trackingCode, p.recipientName, p.recipientAddress).any { it?.contains(q, true) == true }
}
