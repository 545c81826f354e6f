/*
 * Holds the user management screen's state: flags, messages, filters, loaded users, the create
 * form and the edit drafts.
 */
package com.example.diget.manager.ui.users

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.AdminUserLookupItemDto
import com.example.diget.shared.network.dto.StaffPermissionsDto

/**
 * With every default, the screen is idle: nothing is loading or saving, there are no messages or
 * users, and both forms are closed. Edit drafts start at client and active, while the create form
 * starts at staff.
 */
data class UserManagementUiState(
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val errorMessage: AppError? = null,
    val infoMessage: String? = null,
    val search: String = "",
    val roleFilter: String? = null,
    val users: List<AdminUserLookupItemDto> = emptyList(),
    val showCreateForm: Boolean = false,
    val createForm: UserCreateFormState = UserCreateFormState(),
    /** User open for role, status and permission editing; null when closed. */
    val editingUser: AdminUserLookupItemDto? = null,
    val editRole: String = "client",
    val editStatus: String = "active",
    val editPermissions: StaffPermissionsDto = StaffPermissionsDto(),
)
