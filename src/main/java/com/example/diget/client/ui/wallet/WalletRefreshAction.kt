/*
 * Packages everything refresh needs into a parameterless callable, so it can be handed to a click
 * handler as a plain function value. Calls pass the state holders the action was built with, so
 * whatever refresh writes lands in the caller's shared screen state.
 */
package com.example.diget.client.ui.wallet

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.example.diget.client.data.CommerceRepository
import com.example.diget.shared.network.dto.WalletSummaryDto

import kotlinx.coroutines.CoroutineScope

internal class WalletRefreshAction(
    private val scope: CoroutineScope,
    private val repository: CommerceRepository,
    private val isRefreshing: MutableState<Boolean>,
    private val wallet: MutableState<WalletSummaryDto?>,
    private val transactionsRefreshKey: MutableIntState,
    private val message: MutableState<String?>
) : () -> Unit {

    /**
     * Each call passes the same captured arguments; nothing is cached between calls.
     */
    override fun invoke() {
        refresh(
            scope,
            repository,
            isRefreshing,
            wallet,
            transactionsRefreshKey,
            message
        )
    }
}
