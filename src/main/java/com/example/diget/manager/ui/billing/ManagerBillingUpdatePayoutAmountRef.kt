/*
 * Binds a receiver as a one-argument function taking a String, so invoke passes that text to
 * updatePayoutAmount.
 */
package com.example.diget.manager.ui.billing

import kotlin.jvm.internal.FunctionReferenceImpl

class ManagerBillingUpdatePayoutAmountRef(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    ManagerBillingViewModel::class.java,
    "updatePayoutAmount",
    "updatePayoutAmount(Ljava/lang/String;)V",
    0,
), Function1<String, Any?> {
    /**
     * The receiver is cast on every call, and a receiver that is not a ManagerBillingViewModel
     * throws ClassCastException.
     */
    override fun invoke(value: String) {
        (this.receiver as ManagerBillingViewModel).updatePayoutAmount(value)
    }
}
