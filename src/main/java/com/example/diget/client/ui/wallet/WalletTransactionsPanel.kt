/*
 * Shows one card listing wallet transactions fetched from the commerce repository. The fetch runs
 * in a LaunchedEffect keyed on refreshKey, so a caller bumps that integer to reload. A success
 * replaces the list and clears the error; a failure keeps the previous list and shows a message
 * above it.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.error.toUserMessage
import com.example.diget.shared.network.ApiResult
import com.example.diget.shared.network.dto.WalletTransactionDto

/** The first page of wallet transactions, reloaded whenever [refreshKey] changes. */
@Composable
internal fun WalletTransactionsPanel(commerceRepository: CommerceRepository, refreshKey: Int) {
    val transactions = remember { mutableStateOf<List<WalletTransactionDto>>(emptyList()) }
    val message = remember { mutableStateOf<String?>(null) }
    // Changing refreshKey cancels any fetch still running and starts a new one.
    LaunchedEffect(refreshKey) {
        when (val result = commerceRepository.getWalletTransactions()) {
            is ApiResult.Success -> {
                transactions.value = result.data.results
                message.value = null
            }
            is ApiResult.Failure -> message.value = result.error.toUserMessage()
        }
    }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("Transactions", style = MaterialTheme.typography.titleMedium)
            message.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The empty text appears only when there is no error, so a failed first load shows
            // just the message.
            if (transactions.value.isEmpty() && message.value == null) Text("No transactions yet.")
            // take(10) keeps at most the first ten characters of createdAt. A blank description
            // falls back to the transaction type.
            transactions.value.forEach { tx ->
                Text("${tx.createdAt.take(10)} · ${tx.displayAmount} · ${tx.description.ifBlank { tx.type }}")
            }
        }
    }
}
