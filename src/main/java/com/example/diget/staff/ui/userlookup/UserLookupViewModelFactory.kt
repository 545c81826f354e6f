package com.example.diget.staff.ui.userlookup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.staff.data.StaffRepository

class UserLookupViewModelFactory(
    private val staffRepository: StaffRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UserLookupViewModel(staffRepository) as T
    }
}
