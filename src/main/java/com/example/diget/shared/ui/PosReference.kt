package com.example.diget.shared.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Fresh POS charge reference such as "POS-20240501-143000-1A2B", well under the 64-character cap.
 */
object PosReference {
    fun generate(): String {
        val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
        val suffix = UUID.randomUUID().toString().take(4).uppercase(Locale.US)
        return "POS-$stamp-$suffix"
    }
}
