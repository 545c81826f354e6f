package com.example.diget.manager.ui.events

import java.util.UUID

/** Local image not yet on the server. */
data class PendingLocalImage(
    val id: String = UUID.randomUUID().toString(),
    val fileName: String,
    val mimeType: String,
    val bytes: ByteArray,
)
