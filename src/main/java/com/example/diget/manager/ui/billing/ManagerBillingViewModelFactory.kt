package com.example.diget.manager.ui.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.manager.data.ManagerRepository

class ManagerBillingViewModelFactory(
    private val repository: ManagerRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ManagerBillingViewModel(repository) as T
    }
}
