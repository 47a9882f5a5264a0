/*
 * Metadata for one upload, as listFiles parses it from the relay.
 */
package at.solmerel.transferlyqr

data class RelayFile(
    val id: String,
    val name: String,
    val mime: String,
    val size: Long,
    val origin: String
)
