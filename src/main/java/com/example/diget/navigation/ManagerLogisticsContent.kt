package com.example.diget.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.example.diget.logistics.LogisticsRepository
import com.example.diget.logistics.PackageListContent
import com.example.diget.logistics.PackageScanContent
import com.example.diget.logistics.VehicleListContent
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.LogisticsDashboardDto
import com.example.diget.shared.network.dto.LogisticsDriverDto

/** Warehouse overview: the dashboard counts above the package list. */
fun managerPackagesContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    val dashboard = remember { mutableStateOf<ApiResult<LogisticsDashboardDto>?>(null) }
    PackageListContent(
        logisticsRepository,
        { navController.navigate(ManagerRoutes.packageDetailRoute(it)) },
        padding,
        manage = true,
        // The counts follow each load of the list below, a create included.
        onReloaded = { dashboard.value = logisticsRepository.dashboard() },
    ) {
        when (val result = dashboard.value) {
            is ApiResult.Success -> Column {
                Text("Total packages: ${result.data.totalPackages}", style = MaterialTheme.typography.titleMedium)
                Text("Active drivers: ${result.data.activeDrivers} · Active vehicles: ${result.data.activeVehicles}")
                result.data.packagesByStatus.forEach { (status, count) -> Text("$status: $count") }
            }
            is ApiResult.Failure -> Text(result.error.toUserMessage(), color = MaterialTheme.colorScheme.error)
            null -> Unit
        }
    }
}

fun managerTicketsContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    PackageListContent(logisticsRepository, { navController.navigate(ManagerRoutes.packageDetailRoute(it)) }, padding, manage = true)
}

fun managerDriversContent(logisticsRepository: LogisticsRepository): @Composable (PaddingValues) -> Unit = { padding ->
    val drivers = remember { mutableStateOf<List<LogisticsDriverDto>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(logisticsRepository) {
        when (val result = logisticsRepository.drivers()) {
            is ApiResult.Success -> drivers.value = result.data
            is ApiResult.Failure -> error.value = result.error.toUserMessage()
        }
    }
    LazyColumn(
        Modifier.fillMaxSize().padding(padding),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        error.value?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
        items(drivers.value, key = { it.id }) { driver ->
            Text(driver.username, style = MaterialTheme.typography.titleMedium)
            driver.email?.let { Text(it) }
            Text("Vehicle: ${driver.vehicle?.registrationNumber ?: "—"} · Active packages: ${driver.activePackageCount}")
            HorizontalDivider()
        }
    }
}

fun managerScanContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    PackageScanContent(logisticsRepository, { navController.navigate(ManagerRoutes.packageDetailRoute(it)) }, padding)
}

fun managerFleetContent(
    logisticsRepository: LogisticsRepository,
    navController: NavHostController,
): @Composable (PaddingValues) -> Unit = { padding ->
    VehicleListContent(logisticsRepository, { navController.navigate(ManagerRoutes.vehicleDetailRoute(it)) }, padding, manage = true)
}
