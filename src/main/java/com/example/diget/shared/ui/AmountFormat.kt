package com.example.diget.shared.ui

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rand amounts: cents to "12.34" (dot, two decimals, any locale) and typed Rand text back to cents.
 */
object AmountFormat {
    fun formatCents(cents: Int): String = formatCents(cents.toLong())

    fun formatCents(cents: Long): String =
        BigDecimal.valueOf(cents).movePointLeft(2).setScale(2).toPlainString()

    /**
     * "12", "12.5", "12,50" or "R 12.50" give 1250; blank, negative, over two decimals or too
     * large input gives null.
     */
    fun randInputToCents(input: String): Int? {
        val text = input.trim().removePrefix("R").trim().replace(',', '.')
        if (text.isEmpty()) return null
        val value = text.toBigDecimalOrNull() ?: return null
        if (value.signum() < 0 || value.scale() > 2) return null
        return runCatching { value.movePointRight(2).setScale(0, RoundingMode.UNNECESSARY).intValueExact() }
            .getOrNull()
    }
}
