/*
 * Holds the screen state for staff user lookup, which the view model replaces with a copy on each
 * input change or search.
 */
package com.example.diget.staff.ui.userlookup

import com.example.diget.shared.error.AppError
import com.example.diget.shared.network.dto.AdminUserLookupItemDto

data class UserLookupUiState(
    val isSearching: Boolean = false,
    val error: AppError? = null,
    val message: String? = null,
    val search: String = "",
    val roleFilter: String? = null,
    val results: List<AdminUserLookupItemDto> = emptyList(),
)
