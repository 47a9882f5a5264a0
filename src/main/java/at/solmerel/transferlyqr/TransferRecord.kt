/*
 * One history entry; TransferHistoryStore saves a null localRef as an empty string and reads it
 * back as null.
 */
package at.solmerel.transferlyqr

data class TransferRecord(
    val timestamp: Long,
    val name: String,
    val direction: String,
    val peer: String,
    val size: Long,
    val localRef: String? = null,
    val mime: String = "application/octet-stream"
)
