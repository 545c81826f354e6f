/*
 * Wraps a receiver as a zero-argument function whose invoke runs requestPayout on it.
 */
package com.example.diget.manager.ui.billing

import kotlin.jvm.internal.FunctionReferenceImpl

class ManagerBillingRequestPayoutFirstRef(
    receiver: Any,
) : FunctionReferenceImpl(
    0,
    receiver,
    ManagerBillingViewModel::class.java,
    "requestPayout",
    "requestPayout()V",
    0,
), Function0<Any?> {
    /**
     * The cast runs on each call and throws ClassCastException if the receiver is not a
     * ManagerBillingViewModel.
     */
    override fun invoke() {
        (this.receiver as ManagerBillingViewModel).requestPayout()
    }
}
