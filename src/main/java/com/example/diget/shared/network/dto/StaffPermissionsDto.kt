/*
 * Moshi model of a staff member's permission flags, each read from a snake_case JSON key.
 */
package com.example.diget.shared.network.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An absent key takes the Kotlin default: seven flags default to true, while driver ops, device
 * manage and client shipments admin default to false.
 */
@JsonClass(generateAdapter = true)
data class StaffPermissionsDto(
    @Json(name = "can_wallet_transfers") val canWalletTransfers: Boolean = true,
    @Json(name = "can_pos_charges") val canPosCharges: Boolean = true,
    @Json(name = "can_ticket_check_ins") val canTicketCheckIns: Boolean = true,
    @Json(name = "can_event_attendance") val canEventAttendance: Boolean = true,
    @Json(name = "can_package_sop") val canPackageSop: Boolean = true,
    @Json(name = "can_package_dispatch") val canPackageDispatch: Boolean = true,
    @Json(name = "can_driver_ops") val canDriverOps: Boolean = false,
    @Json(name = "can_fleet_view") val canFleetView: Boolean = true,
    @Json(name = "can_device_manage") val canDeviceManage: Boolean = false,
    @Json(name = "can_client_shipments_admin") val canClientShipmentsAdmin: Boolean = false,
)
