/*
 * Holds the state of a user-administration screen and turns input into repository calls that list,
 * create and edit users. Every change goes through _uiState.update, and the screen observes it
 * through uiState. The list loads at construction and again after each successful create or edit,
 * while search and role filter changes only store values until loadUsers is called. Create and
 * edit build their requests from fields held in state, set isSaving while the call runs, and then
 * report the outcome through infoMessage or errorMessage.
 */
package com.example.diget.manager.ui.users

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.AdminProfileInputDto
import com.example.diget.shared.network.dto.AdminUserCreateRequestDto
import com.example.diget.shared.network.dto.AdminUserLookupItemDto
import com.example.diget.shared.network.dto.AdminUserUpdateRequestDto
import com.example.diget.shared.network.dto.StaffPermissionsDto

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class UserManagementViewModel(
    private val managerRepository: ManagerRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(UserManagementUiState())
    val uiState: StateFlow<UserManagementUiState> = _uiState.asStateFlow()

    /**
     * Tracks only the current list request so that loadUsers can cancel it; create and save
     * coroutines are not kept here.
     */
    private var loadJob: Job? = null

    init {
        loadUsers()
    }

    /**
     * Only stores the text, so a caller that wants filtered results must call loadUsers
     * afterwards. The same holds for selectRoleFilter.
     */
    fun updateSearch(value: String) {
        _uiState.update { it.copy(search = value) }
    }

    fun selectRoleFilter(role: String?) {
        _uiState.update { it.copy(roleFilter = role) }
    }

    /**
     * Resets the form on both opening and closing, so a reopened form always starts empty.
     */
    fun toggleCreateForm() {
        _uiState.update {
            it.copy(
                showCreateForm = !it.showCreateForm,
                createForm = UserCreateFormState()
            )
        }
    }

    /**
     * The lambda runs with the current form as receiver and must return the whole new form, for
     * example { copy(email = value) }.
     */
    fun updateCreateForm(update: UserCreateFormState.() -> UserCreateFormState) {
        _uiState.update { it.copy(createForm = it.createForm.update()) }
    }

    /**
     * Copies role, status and permissions into separate edit fields, so edits stay apart from the
     * listed user until saveUserEdits succeeds; missing permissions start as a default
     * StaffPermissionsDto.
     */
    fun openEditUser(user: AdminUserLookupItemDto) {
        _uiState.update {
            it.copy(
                editingUser = user,
                editRole = user.role,
                editStatus = user.status,
                editPermissions = user.permissions ?: StaffPermissionsDto()
            )
        }
    }

    /**
     * Leaves the edit fields as they are; the next openEditUser overwrites them.
     */
    fun closeEditUser() {
        _uiState.update { it.copy(editingUser = null) }
    }

    fun updateEditRole(role: String) {
        _uiState.update { it.copy(editRole = role) }
    }

    fun updateEditStatus(status: String) {
        _uiState.update { it.copy(editStatus = status) }
    }

    fun updateEditPermissions(update: StaffPermissionsDto.() -> StaffPermissionsDto) {
        _uiState.update { it.copy(editPermissions = it.editPermissions.update()) }
    }

    fun loadUsers() {
        // A newer search or filter cancels the older request, so its late answer never lands.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // The search is trimmed and a blank one becomes null, so "  " lists users with no
            // search filter.
            when (val result = managerRepository.listUsers(
                search = _uiState.value.search.trim().takeIf { it.isNotEmpty() },
                role = _uiState.value.roleFilter
            )) {
                is ApiResult.Success -> _uiState.update {
                    // An empty result replaces infoMessage with "No users found."; otherwise any
                    // message already set, such as "Created …", is kept.
                    it.copy(
                        isLoading = false,
                        users = result.data.results,
                        infoMessage = if (result.data.results.isEmpty()) "No users found." else it.infoMessage
                    )
                }

                is ApiResult.Failure -> _uiState.update {
                    // A failed load clears the list, so rows from an earlier search are not shown
                    // next to the error.
                    it.copy(
                        isLoading = false,
                        errorMessage = result.error,
                        users = emptyList()
                    )
                }
            }
        }
    }

    fun createUser() {
        val form = _uiState.value.createForm
        // Password length counts untrimmed characters, so a 7-character password is refused while
        // "  abc123" passes with 8. Email and username only need one non-blank character here and
        // are trimmed later.
        if (form.email.isBlank() || form.username.isBlank() || form.password.length < 8) {
            _uiState.update {
                it.copy(
                    infoMessage = "Email, username, and password (8+ chars) are required."
                )
            }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, infoMessage = null) }
            // A profile is sent only when a first or last name is given, and permissions only when
            // the role is exactly "staff".
            when (val result = managerRepository.createUser(
                AdminUserCreateRequestDto(
                    email = form.email.trim(),
                    username = form.username.trim(),
                    password = form.password,
                    role = form.role,
                    profile = if (form.firstName.isBlank() && form.lastName.isBlank()) {
                        null
                    } else {
                        AdminProfileInputDto(
                            firstName = form.firstName.trim(),
                            lastName = form.lastName.trim()
                        )
                    },
                    permissions = if (form.role == "staff") form.permissions else null
                )
            )) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            isSaving = false,
                            showCreateForm = false,
                            createForm = UserCreateFormState(),
                            infoMessage = "Created ${result.data.email}."
                        )
                    }
                    // The reload keeps infoMessage (unless it finds no users), so the "Created"
                    // text still reaches the snackbar.
                    loadUsers()
                }

                is ApiResult.Failure -> _uiState.update {
                    it.copy(
                        isSaving = false,
                        errorMessage = result.error
                    )
                }
            }
        }
    }

    fun saveUserEdits() {
        // Does nothing if no user is open for editing.
        val editing = _uiState.value.editingUser ?: return
        // The role is read once before launching, while status and permissions are read when the
        // request is built inside the coroutine.
        val editRole = _uiState.value.editRole

        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, infoMessage = null) }
            when (val result = managerRepository.updateUser(
                editing.id,
                AdminUserUpdateRequestDto(
                    role = editRole,
                    status = _uiState.value.editStatus,
                    permissions = if (editRole == "staff") _uiState.value.editPermissions else null
                )
            )) {
                is ApiResult.Success -> {
                    _uiState.update {
                        it.copy(
                            isSaving = false,
                            editingUser = null,
                            infoMessage = "Updated ${result.data.email}."
                        )
                    }
                    // Reloads with the current search and filter so the list shows the saved role
                    // and status.
                    loadUsers()
                }

                is ApiResult.Failure -> _uiState.update {
                    it.copy(
                        isSaving = false,
                        errorMessage = result.error
                    )
                }
            }
        }
    }

    /**
     * Clears only infoMessage; errorMessage stays until the next loadUsers clears it.
     */
    fun clearMessage() {
        _uiState.update { it.copy(infoMessage = null) }
    }
}
