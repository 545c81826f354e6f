/*
 * Wraps one charge as a no-argument callback that, when invoked, passes the charge's token to
 * onOpenCharge.
 */
package com.example.diget.shared.ui.pos

import com.example.diget.shared.network.dto.PosChargeDto

internal class PosChargeOpenAction(
    private val onOpenCharge: (String) -> Unit,
    private val charge: PosChargeDto,
) : () -> Unit {
    override fun invoke() {
        openCharge()
    }

    private fun openCharge() {
        onOpenCharge(charge.token)
    }
}
