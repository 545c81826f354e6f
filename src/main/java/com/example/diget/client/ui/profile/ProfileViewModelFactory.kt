/*
 * Returns a ProfileViewModel built on meRepository for every request; modelClass is never checked,
 * so the cast is unchecked.
 */
package com.example.diget.client.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.client.data.MeRepository

class ProfileViewModelFactory(
    private val meRepository: MeRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProfileViewModel(meRepository) as T
    }
}
