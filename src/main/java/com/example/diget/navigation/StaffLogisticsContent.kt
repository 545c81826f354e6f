package com.example.diget.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.example.diget.logistics.DispatchScreenItem
import com.example.diget.logistics.DispatchScreenMessages
import com.example.diget.logistics.LogisticsRepository
import com.example.diget.logistics.PackageListContent
import com.example.diget.logistics.PackageScanContent
import com.example.diget.logistics.VehicleListContent
import com.example.diget.logistics.VehicleShiftControlsItem
import com.example.diget.logistics.VehicleShiftDispatchItem
import com.example.diget.logistics.VehicleShiftMessagesItem
import com.example.diget.logistics.refreshVehicleShift

/** Status the Deliveries screen lists. */
private const val DELIVERY_STATUS = "in_transit"

fun staffPackagesContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    PackageListContent(logisticsRepository, { navController.navigate(StaffRoutes.packageDetailRoute(it)) }, padding)
}

fun staffEventsContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = staffPackagesContent(logisticsRepository, navController)

fun staffDeliveriesContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    PackageListContent(
        logisticsRepository,
        { navController.navigate(StaffRoutes.packageDetailRoute(it)) },
        padding,
        fixedStatus = DELIVERY_STATUS,
    )
}

fun staffVehiclesContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    VehicleListContent(logisticsRepository, { navController.navigate(StaffRoutes.vehicleDetailRoute(it)) }, padding)
}

fun staffVehicleShiftContent(logisticsRepository: LogisticsRepository): @Composable (PaddingValues) -> Unit = { padding ->
    val scope = rememberCoroutineScope()
    val active = remember { mutableStateOf(false) }
    val activeReg = remember { mutableStateOf<String?>(null) }
    val reg = remember { mutableStateOf("") }
    val message = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(logisticsRepository) { refreshVehicleShift(scope, logisticsRepository, active, activeReg, error) }
    LazyColumn(
        Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { VehicleShiftMessagesItem(message, error)(this) }
        item { VehicleShiftControlsItem(active, scope, logisticsRepository, activeReg, message, error, reg)(this) }
        item { VehicleShiftDispatchItem(logisticsRepository, message, error)(this) }
    }
}

fun staffDispatchContent(logisticsRepository: LogisticsRepository): @Composable (PaddingValues) -> Unit = { padding ->
    val message = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    LazyColumn(
        Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { DispatchScreenMessages(message, error)(this) }
        item { DispatchScreenItem(logisticsRepository, false, message, error)(this) }
    }
}

fun staffScanContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    PackageScanContent(logisticsRepository, { navController.navigate(StaffRoutes.packageDetailRoute(it)) }, padding)
}
