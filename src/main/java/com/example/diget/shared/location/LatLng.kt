package com.example.diget.shared.location

import java.util.Locale

data class LatLng(val latitude: Double, val longitude: Double) {
    companion object {
        /**
         * Six decimals with a dot in every locale, e.g. -26.204103, as the API expects.
         */
        fun format6(value: Double): String = String.format(Locale.US, "%.6f", value)
    }
}
