package com.example.diget.shared.ui.pos

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A downloaded POS file (an invoice): its name, MIME type and bytes. */
data class PosDownloadedFile(
    val fileName: String,
    val contentType: String,
    val bytes: ByteArray,
)

/** Writes the file to the shared Downloads collection and returns its uri. */
suspend fun savePosDownload(context: Context, file: PosDownloadedFile): Uri = withContext(Dispatchers.IO) {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, file.fileName)
        put(MediaStore.MediaColumns.MIME_TYPE, file.contentType)
    }
    val resolver = context.contentResolver
    val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        ?: throw IllegalStateException("Could not create ${file.fileName} in Downloads")
    resolver.openOutputStream(uri)?.use { it.write(file.bytes) }
    uri
}

/** Opens the system share sheet for a saved file. */
fun sharePosDownload(context: Context, uri: Uri, contentType: String) {
    val send = Intent(Intent.ACTION_SEND)
        .setType(contentType)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
