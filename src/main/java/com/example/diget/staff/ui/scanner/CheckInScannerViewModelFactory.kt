/*
 * Supplies the check-in scanner view model to the lifecycle provider, passing the shared
 * repository and the application context of the given context rather than that context itself.
 */
package com.example.diget.staff.ui.scanner

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.diget.staff.data.StaffRepository

/**
 * Builds [CheckInScannerViewModel] with the application context taken from [appContext].
 */
class CheckInScannerViewModelFactory(
    private val staffRepository: StaffRepository,
    private val appContext: Context,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never read, so every request yields a new CheckInScannerViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CheckInScannerViewModel(
            staffRepository = staffRepository,
            appContext = appContext.applicationContext,
        ) as T
}
