/*
 * Holds a file's Uri together with its name, mime type and size.
 */
package at.solmerel.transferlyqr

import android.net.Uri

data class SharedFile(
    val uri: Uri,
    val name: String,
    val mime: String,
    val size: Long
)
