/*
 * Unit checks for amount parsing and formatting, coordinate formatting, and client-ID QR payloads.
 * The amount and coordinate tests switch the default locale to Germany, which writes decimals with
 * a comma. @After restores the original locale.
 */
package com.example.diget.client

import com.example.diget.client.ui.components.QrCodeEncoder
import com.example.diget.client.ui.profile.ClientIdQr
import com.example.diget.shared.location.LatLng
import com.example.diget.shared.ui.AmountFormat
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pure rules the client jobs rest on (Robolectric for the QR bitmap). */
@RunWith(RobolectricTestRunner::class)
class ClientRulesTest {
    /**
     * Captured when the instance is built; JUnit creates a fresh instance for each test, so this
     * is the locale in effect before that test.
     */
    private val locale = Locale.getDefault()

    @After fun restoreLocale() = Locale.setDefault(locale)

    @Test fun amountTextToCentsAndBack() {
        // Under the German locale, a dot in the output shows that formatting does not follow the
        // default locale.
        Locale.setDefault(Locale.GERMANY)
        assertEquals("12.34", AmountFormat.formatCents(1234))
        assertEquals("0.05", AmountFormat.formatCents(5L))
        // A comma is accepted as the decimal point and an "R " prefix is tolerated. Blank,
        // negative, three-decimal, non-numeric and oversized inputs all give null.
        assertEquals(listOf(1200, 1250, 1250, 1250), listOf("12", "12.5", "12,50", "R 12.50").map(AmountFormat::randInputToCents))
        assertEquals(listOf(null, null, null, null, null),
            listOf(" ", "-1", "1.234", "abc", "99999999999").map(AmountFormat::randInputToCents))
    }

    @Test fun coordinatesHaveSixDecimalsWithADotInAnyLocale() {
        Locale.setDefault(Locale.GERMANY)
        assertEquals("-26.204103", LatLng.format6(-26.2041034))
        assertEquals("28.000000", LatLng.format6(28.0))
    }

    @Test fun clientIdQrEncodesAndParses() {
        assertNull(QrCodeEncoder.encode("  "))
        assertNotNull(QrCodeEncoder.encode(ClientIdQr.payload(" 42 ")))
        assertEquals("diget://client/42", ClientIdQr.payload(" 42 "))
        // Matching ignores case in the scheme and trailing spaces; the next case shows that an
        // https URL also yields the trailing ID.
        assertEquals("42", ClientIdQr.parseScannedValue("DIGET://client/42 "))
        assertEquals("42", ClientIdQr.parseScannedValue("https://x.example/u/42"))
    }
}
