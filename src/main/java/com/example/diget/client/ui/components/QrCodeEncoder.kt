/*
 * Builds the bitmap from a ZXing bit matrix, copying it cell by cell into a 512 by 512 ARGB image
 * with a one-module margin.
 */
package com.example.diget.client.ui.components

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * QR images drawn locally with ZXing core; null for blank content or when encoding fails.
 */
object QrCodeEncoder {
    private const val SIZE_PX = 512

    fun encode(content: String): Bitmap? {
        if (content.isBlank()) return null
        // runCatching turns any exception from the writer or bitmap creation into null.
        return runCatching {
            val matrix = QRCodeWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                SIZE_PX,
                SIZE_PX,
                mapOf(EncodeHintType.MARGIN to 1),
            )
            // Index i walks the matrix row by row: x = i % width and y = i / width, so with width
            // 512, i = 513 reads column 1 of row 1.
            val pixels = IntArray(matrix.width * matrix.height) { i ->
                if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
            }
            Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        }.getOrNull()
    }
}
