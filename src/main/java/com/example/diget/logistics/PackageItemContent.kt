/*
 * Draws one package row: the tracking code, the status with the recipient, an optional sender line
 * and a Manage button, followed by a divider. Tapping the row and pressing the button both call
 * onOpenPackage with the same package.
 */
package com.example.diget.logistics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.shared.network.dto.LogisticsPackageDto

@Composable
fun PackageItemContent(pkg: LogisticsPackageDto, onOpenPackage: (LogisticsPackageDto) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpenPackage(pkg) }
            .padding(vertical = 8.dp)
    ) {
        Text(pkg.trackingCode, style = MaterialTheme.typography.titleMedium)
        // A null recipient shows as empty, which leaves "status · " with nothing after it.
        Text("${pkg.status} · ${pkg.recipientName ?: ""}")
        // The sender line is left out when senderName is null, empty or only whitespace.
        if (!pkg.senderName.isNullOrBlank()) {
            Text("Sender: ${pkg.senderName}", style = MaterialTheme.typography.bodySmall)
        }
        OutlinedButton(onClick = { onOpenPackage(pkg) }) { Text("Manage") }
    }
    // The divider is emitted after the Column rather than inside it, so it sits outside the
    // clickable, padded area.
    HorizontalDivider()
}
