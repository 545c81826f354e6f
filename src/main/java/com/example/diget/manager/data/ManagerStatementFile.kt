/*
 * Carries a statement file's format, content type and raw bytes together.
 */
package com.example.diget.manager.data

data class ManagerStatementFile(
    val format: String,
    val contentType: String,
    val bytes: ByteArray,
)
