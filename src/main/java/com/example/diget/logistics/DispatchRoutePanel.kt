/*
 * Shows the driver's dispatch route from two fetches, the current plan and the candidate packages,
 * which refreshDispatchRoutePanel loads into local state when the panel first appears. With a
 * plan, it lists the numbered stops and offers to cancel. Without one, it lists candidates with
 * checkboxes that collect their ids into a set and offers to start a dispatch. Both actions
 * receive the busy flag, the selection, the loading, plan and candidate states and the scope, and
 * they report through onMessage and onError.
 */
package com.example.diget.logistics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.example.diget.shared.network.dto.LogisticsDispatchCandidateDto
import com.example.diget.shared.network.dto.LogisticsDispatchPlanDto
import kotlinx.coroutines.launch

/**
 * The driver's dispatch plan: its stops and a cancel button while one is active, otherwise the
 * candidate packages to pick and a start button.
 */
@Composable
fun DispatchRoutePanel(
    repository: LogisticsRepository,
    onMessage: (String) -> Unit,
    onError: (String) -> Unit,
    showTitle: Boolean = true,
) {
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val plan = remember { mutableStateOf<LogisticsDispatchPlanDto?>(null) }
    val candidates = remember { mutableStateOf<List<LogisticsDispatchCandidateDto>>(emptyList()) }
    val selected = remember { mutableStateOf<Set<String>>(emptySet()) }
    // Keyed on repository, so the fetch runs once on entry; it is launched on scope, so an effect
    // restart does not cancel it.
    LaunchedEffect(repository) { scope.refreshDispatchRoutePanel(repository, onError, loading, plan, candidates) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (showTitle) Text("Dispatch route", style = MaterialTheme.typography.titleMedium)
        if (loading.value) Text("Loading dispatch…")
        val current = plan.value
        if (current != null) {
            // pendingCount and completedCount are shown as the plan returns them; nothing is
            // counted from stops here.
            Text("Plan ${current.status.orEmpty()} · ${current.pendingCount} pending · ${current.completedCount} done")
            // Stops are numbered from 1 by position. A stop with a null trackingCode falls back to
            // its label, so index 0 with label Depot shows as "1. Depot".
            current.stops.forEachIndexed { i, stop ->
                Text("${i + 1}. ${stop.trackingCode ?: stop.label.orEmpty()} · ${stop.recipientAddress.orEmpty()} · ${stop.status.orEmpty()}")
            }
            // The cancel button appears only when the plan has an id, which the action is given.
            current.id?.let { planId ->
                OutlinedButton(
                    onClick = {
                        scope.launch {
                            DispatchCancelAction(repository, planId, onMessage, onError, busy, selected, scope, loading, plan, candidates)(this)
                        }
                    },
                    enabled = !busy.value,
                ) { Text("Cancel plan") }
            }
        } else {
            Text("No active plan")
            if (candidates.value.isEmpty()) Text("No candidate packages")
            candidates.value.forEach { c ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Checking adds the id to the set and unchecking removes it. Because it is a
                    // set, repeated checks never select an id twice.
                    Checkbox(
                        checked = c.id in selected.value,
                        onCheckedChange = { on -> selected.value = if (on) selected.value + c.id else selected.value - c.id },
                    )
                    Text("${c.trackingCode ?: c.id} · ${c.recipientAddress.orEmpty()}")
                }
            }
            Button(
                onClick = {
                    scope.launch {
                        DispatchStartAction(repository, onMessage, onError, busy, candidates, selected, scope, loading, plan)(this)
                    }
                },
                enabled = !busy.value,
            ) { Text("Start dispatch") }
        }
    }
}
