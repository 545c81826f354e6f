/*
 * Returns a SupportViewModel built on supportRepository for every request; modelClass is never
 * checked, so the cast is unchecked.
 */
package com.example.diget.client.ui.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.SupportRepository

class SupportViewModelFactory(
    private val supportRepository: SupportRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SupportViewModel(supportRepository) as T
    }
}
