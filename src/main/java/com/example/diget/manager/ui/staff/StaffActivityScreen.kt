/*
 * Shows a list of staff activity loaded from ManagerRepository, filtered by activity type and by
 * whether a row has coordinates. Changing either filter restarts the LaunchedEffect, which calls
 * load(). load() cancels any running request, fetches one page and then sets rows, message and
 * isLoading, which redraw the LazyColumn. Rows with both latitude and longitude become tappable
 * and open that point in OpenStreetMap through an ACTION_VIEW intent. The private composables
 * below are thin wrappers over Material3 pieces for the header, chips, messages, rows and the
 * Refresh row.
 */
package com.example.diget.manager.ui.staff

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.diget.manager.data.ManagerRepository
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.StaffActivityItemDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Each pair maps the value sent as the type filter to its chip label, and the chips appear in this
 * order; the null entry means no type filter.
 */
private val TYPE_FILTERS: List<Pair<String?, String>> = listOf(
    null        to "All",
    "package"   to "Package",
    "dispatch"  to "Dispatch",
    "shift"     to "Shifts",
)

@Composable
fun StaffActivityScreen(
    managerRepository: ManagerRepository,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Holds one of the TYPE_FILTERS values, so null selects "All".
    var typeFilter by remember { mutableStateOf<String?>(null) }
    // Starts as true, so the first load asks only for geo-mapped rows.
    var geoOnly by remember { mutableStateOf(true) }
    var rows by remember { mutableStateOf<List<StaffActivityItemDto>>(emptyList()) }
    var message by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    // The latest list request; a new load cancels it, so an older answer never replaces newer rows.
    var loadJob by remember { mutableStateOf<Job?>(null) }

    // Opens the coordinates in OpenStreetMap; reports a message if no app can handle it.
    fun openOnMap(lat: Double, lng: Double, label: String) {
        // For lat 52.5 and lng 13.4 this gives "?mlat=52.5&mlon=13.4#map=16/52.5/13.4": a marker
        // at the point and a zoom-16 view centred on it.
        val uri = Uri.parse("https://www.openstreetmap.org/?mlat=$lat&mlon=$lng#map=16/$lat/$lng")
        runCatching {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even if the context is not an
            // Activity; runCatching turns any exception from the launch, such as no matching app,
            // into the message.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.onFailure { message = "Could not open map for $label." }
    }

    fun load() {
        loadJob?.cancel()
        loadJob = scope.launch {
            // Clears the old message so a previous error or empty-state text does not stay above
            // the new results.
            isLoading = true; message = null
            when (val result = managerRepository.listStaffActivity(
                type = typeFilter,
                hasGeo = if (geoOnly) true else null,
                pageSize = 100,
            )) {
                is ApiResult.Success -> {
                    rows = result.data.results
                    // The empty-state text depends on geoOnly because the geo view needs a hint
                    // about which events carry coordinates.
                    if (rows.isEmpty()) message = if (geoOnly)
                        "No geo-mapped activity yet. " +
                            "Package GPS check-ins and shift clock events appear here."
                    else
                        "No activity in this filter."
                }
                is ApiResult.Failure -> message = result.error.toString()
            }
            isLoading = false
        }
    }

    // Runs on first composition and whenever typeFilter or geoOnly changes. load() launches on the
    // remembered screen scope, not this effect's scope, so only the cancel in load() stops an
    // older request.
    LaunchedEffect(typeFilter, geoOnly) {
        load()
    }

    LazyColumn(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { ScreenHeader(title = "Staff activity", onBack = onBack) }

        // ── Filters ─────────────────────────────────────────────────────────
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    TYPE_FILTERS.forEach { (value, label) ->
                        FilterPill(
                            label = label,
                            active = typeFilter == value,
                            onClick = { typeFilter = value },
                        )
                    }
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    FilterPill(
                        label = "Geo-mapped only",
                        active = geoOnly,
                        onClick = { geoOnly = !geoOnly },
                    )
                    Text(
                        "Tap a row to view on map",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }

        // While loading, the message, rows and Refresh button are all replaced by the spinner.
        if (isLoading) item { LoadingIndicator() }
        else {
            message?.let { item { MessageRow(it) } }
            // Row ids must be unique within the page, because LazyColumn rejects duplicate keys.
            items(rows, key = { it.id }) { row ->
                val lat = row.latitude
                val lng = row.longitude

                // Time formatting — just trim the ISO ts to a friendly form.
                val timeLabel = row.occurredAt.take(16).replace("T", " ")

                // meta takes the first 16 characters of occurredAt with "T" replaced by a space,
                // so a value shaped "YYYY-MM-DDTHH:MM:SSZ" becomes "YYYY-MM-DD HH:MM" and the
                // seconds and zone are dropped.
                InfoRow(
                    status        = row.type,
                    primary       = row.staffName,
                    secondary     = row.label.ifBlank { "—" },
                    meta          = timeLabel,
                    modifier = Modifier.let {
                        // The row is tappable only when both coordinates are present; other rows
                        // look the same but do nothing on tap.
                        if (lat != null && lng != null) it.clickable {
                            // If eventTitle is blank, the type is used instead. This label only
                            // appears in the failure message.
                            openOnMap(lat, lng, row.eventTitle.orEmpty().ifBlank { row.type })
                        } else it
                    },
                )
            }
            // Refresh calls load() again with the current filters.
            item {
                ActionRow {
                    OutlinedButton(onClick = { load() }, enabled = !isLoading,
                        modifier = Modifier.weight(1f)) { Text("Refresh") }
                }
            }
        }
    }
}

@Composable
private fun ScreenHeader(title: String, onBack: () -> Unit) = Row(verticalAlignment = Alignment.CenterVertically) {
    TextButton(onClick = onBack) { Text("Back") }
    Text(title, style = MaterialTheme.typography.titleLarge)
}

@Composable
private fun FilterPill(label: String, active: Boolean, onClick: () -> Unit) =
    FilterChip(selected = active, onClick = onClick, label = { Text(label) })

@Composable
private fun LoadingIndicator() = CircularProgressIndicator()

@Composable
private fun MessageRow(text: String) = Text(text, style = MaterialTheme.typography.bodyMedium)

@Composable
private fun InfoRow(status: String, primary: String, secondary: String, meta: String, modifier: Modifier = Modifier) =
    Column(modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text("$status · $meta", style = MaterialTheme.typography.labelMedium)
        Text(primary.ifBlank { "—" }, style = MaterialTheme.typography.titleMedium)
        Text(secondary, style = MaterialTheme.typography.bodyMedium)
    }

@Composable
private fun ActionRow(content: @Composable RowScope.() -> Unit) =
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), content = content)
