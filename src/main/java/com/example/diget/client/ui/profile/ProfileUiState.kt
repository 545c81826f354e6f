package com.example.diget.client.ui.profile

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.ServiceProviderDto

/**
 * Profile UI states.
 */
data class ProfileUiState(
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val error: AppError? = null,
    val userId: String = "",
    val email: String = "",
    val username: String = "",
    val form: ProfileFormState = ProfileFormState(),
    val message: String? = null,
    val showServiceProviders: Boolean = false,
    val serviceProviders: List<ServiceProviderDto> = emptyList(),
)
