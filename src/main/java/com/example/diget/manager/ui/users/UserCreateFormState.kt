/*
 * Holds the values entered in the new-user form.
 */
package com.example.diget.manager.ui.users

import com.example.diget.shared.network.dto.StaffPermissionsDto

/**
 * Text fields start blank, role starts at staff, and permissions start at StaffPermissionsDto
 * defaults.
 */
data class UserCreateFormState(
    val email: String = "",
    val username: String = "",
    val password: String = "",
    val role: String = "staff",
    val firstName: String = "",
    val lastName: String = "",
    val permissions: StaffPermissionsDto = StaffPermissionsDto(),
)
