package at.solmerel.transferlyqr

import java.io.OutputStream

/**
 * Private to this file, so only code in this file can create or read these.
 */
private data class DownloadTarget(val stream: OutputStream, val localRef: String, val mime: String)
