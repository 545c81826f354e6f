/*
 * Keeps the profile screen's state in one StateFlow of ProfileUiState, filled by MeRepository
 * calls launched in viewModelScope. Construction starts a refresh, which loads the profile and
 * then the service providers, and a successful provider switch refreshes again. Form setters
 * change only the in-memory form copy, and save sends that form and then replaces it with the
 * profile the server returns. Status text stays in message until clearMessage removes it.
 */
package com.example.diget.client.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.diget.client.data.MeRepository
import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.AddressDto
import com.example.diget.shared.network.dto.ProfileDto
import com.example.diget.shared.network.dto.ProfileUpdateRequestDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val meRepository: MeRepository
) : ViewModel() {

    /**
     * Every state change goes through update on this private flow, and the UI only sees the
     * read-only view below.
     */
    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    init {
        // Loading begins as soon as the view model is created, so the first collected state may
        // come before isLoading turns true.
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // The old error is cleared, but earlier profile data and message stay visible while
            // the request runs.
            _uiState.update { it.copy(isLoading = true, error = null) }
            when (val profileResult = meRepository.getProfile()) {
                is ApiResult.Success -> {
                    // applyProfile also sets isLoading back to false.
                    applyProfile(profileResult.data)
                    // This runs only after the profile is applied, so isLoading is already false
                    // while it loads. A failure here is ignored, and the previous showServiceProviders and
                    // serviceProviders stay.
                    when (val spResult = meRepository.getServiceProviders()) {
                        is ApiResult.Success -> {
                            _uiState.update {
                                it.copy(
                                    showServiceProviders = spResult.data.showSwitcher,
                                    serviceProviders = spResult.data.results
                                )
                            }
                        }
                        is ApiResult.Failure -> Unit
                    }
                }
                is ApiResult.Failure -> {
                    _uiState.update {
                        // The fields from the last successful load stay in place, so a failed
                        // refresh shows the error over stale data.
                        it.copy(isLoading = false, error = profileResult.error)
                    }
                }
            }
        }
    }

    fun switchServiceProvider(id: String) {
        viewModelScope.launch {
            when (val result = meRepository.switchServiceProvider(id)) {
                is ApiResult.Success -> {
                    _uiState.update { it.copy(message = "Switched service provider") }
                    // The refresh reloads the profile, and on success applyProfile overwrites any
                    // unsaved form edits.
                    refresh()
                }
                is ApiResult.Failure -> {
                    _uiState.update { it.copy(message = result.error.toMessage()) }
                }
            }
        }
    }

    /**
     * Each setter replaces one form field through updateForm. Nothing is checked or sent until
     * save is called.
     */
    fun updateTitle(value: String) = updateForm { it.copy(title = value) }
    fun updateFirstName(value: String) = updateForm { it.copy(firstName = value) }
    fun updateLastName(value: String) = updateForm { it.copy(lastName = value) }
    fun updateGender(value: String) = updateForm { it.copy(gender = value) }
    fun updateContactNumber1(value: String) = updateForm { it.copy(contactNumber1 = value) }
    fun updateContactNumber2(value: String) = updateForm { it.copy(contactNumber2 = value) }
    fun updateStreetAddress(value: String) = updateForm { it.copy(streetAddress = value) }
    fun updateCity(value: String) = updateForm { it.copy(city = value) }
    fun updatePostalCode(value: String) = updateForm { it.copy(postalCode = value) }
    fun updateCountry(value: String) = updateForm { it.copy(country = value) }

    fun save() {
        // The form is read when save is called, so edits made after that are not part of this
        // request.
        val form = _uiState.value.form
        viewModelScope.launch {
            _uiState.update { it.copy(isSaving = true, message = null) }
            val request = ProfileUpdateRequestDto(
                title = form.title,
                firstName = form.firstName,
                lastName = form.lastName,
                gender = form.gender,
                contactNumber1 = form.contactNumber1,
                contactNumber2 = form.contactNumber2,
                address = AddressDto(
                    streetAddress = form.streetAddress,
                    city = form.city,
                    postalCode = form.postalCode,
                    country = form.country
                )
            )
            // Both results reset isSaving, so the saving flag never stays set after a reply.
            when (val result = meRepository.updateProfile(request)) {
                is ApiResult.Success -> {
                    // The server's copy replaces the form, so it shows what was actually stored,
                    // and any edits typed during the save are lost.
                    applyProfile(result.data)
                    _uiState.update { it.copy(isSaving = false, message = "Profile saved") }
                }
                is ApiResult.Failure -> {
                    // The form is left as typed so the user can retry.
                    _uiState.update { it.copy(isSaving = false, message = result.error.toMessage()) }
                }
            }
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    private fun updateForm(transform: (ProfileFormState) -> ProfileFormState) {
        // update may run the lambda again if the state changed concurrently, so transform must not
        // have side effects.
        _uiState.update { state ->
            state.copy(form = transform(state.form))
        }
    }

    /**
     * Copies the DTO into the UI state and the form together, so a load and a save fill the screen
     * the same way.
     */
    private fun applyProfile(profile: ProfileDto) {
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                userId = profile.id.orEmpty(),
                email = profile.email,
                username = profile.username,
                form = ProfileFormState(
                    title = profile.title,
                    firstName = profile.firstName,
                    lastName = profile.lastName,
                    gender = profile.gender,
                    contactNumber1 = profile.contactNumber1,
                    contactNumber2 = profile.contactNumber2,
                    streetAddress = profile.address.streetAddress,
                    city = profile.address.city,
                    postalCode = profile.address.postalCode,
                    country = profile.address.country
                )
            )
        }
    }

}

/**
 * Turns an AppError into user text for message. A Server error with code 500 and no message gives
 * "Request failed (500)", and Unknown uses its cause's message when one exists.
 */
internal fun AppError.toMessage(): String = when (this) {
    is AppError.Network -> "Network error. Check your connection."
    is AppError.Unauthorized -> "Please sign in again."
    is AppError.Server -> message ?: "Request failed (${code})"
    is AppError.Unknown -> cause?.message ?: "Something went wrong."
}
