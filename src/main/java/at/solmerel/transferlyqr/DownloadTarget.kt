package at.solmerel.transferlyqr

import android.content.Context
import java.io.File
import java.io.OutputStream

/**
 * Private to this file, so only code in this file can create or read these.
 */
private data class DownloadTarget(val stream: OutputStream, val localRef: String, val mime: String)

/**
 * Streams file from the relay into a DownloadTarget under the app's files/downloads, which
 * res/xml/file_paths shares, and returns the completed transfer's record.
 */
internal fun RelayClient.save(context: Context, session: RelaySession, file: RelayFile): TransferRecord {
    val local = File(context.filesDir, "downloads/${file.id}-${file.name}")
    local.parentFile?.mkdirs()
    val target = DownloadTarget(local.outputStream(), local.path, file.mime)
    target.stream.use { download(session, file, it) }
    return TransferRecord(System.currentTimeMillis(), file.name, "Received", "Browser", file.size, target.localRef, target.mime)
}
