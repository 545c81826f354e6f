/*
 * Content-type function that returns null for every charge, including a null one.
 */
package com.example.diget.shared.ui.pos

import com.example.diget.shared.network.dto.PosChargeDto

val PosChargesDefaultContentType: (PosChargeDto?) -> String? =
    { _: PosChargeDto? -> null }
