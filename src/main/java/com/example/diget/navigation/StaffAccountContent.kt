package com.example.diget.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.example.diget.staff.data.StaffRepository
import com.example.diget.staff.ui.shifts.StaffShiftScreen
import com.example.diget.staff.ui.userlookup.UserLookupScreen

/** Content of staff_user_lookup inside StaffTabScaffold, whose header already shows the title. */
fun staffUserLookupContent(
    staffRepository: StaffRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    UserLookupScreen(
        staffRepository = staffRepository,
        onBack = { navController.popBackStack() },
        modifier = Modifier.padding(padding),
        showBackButton = false,
    )
}

/** Content of staff_shifts (clock in / out) inside StaffTabScaffold. */
fun staffClockContent(
    staffRepository: StaffRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    StaffShiftScreen(
        staffRepository = staffRepository,
        onBack = { navController.popBackStack() },
        modifier = Modifier.padding(padding),
        showBackButton = false,
    )
}
