/*
 * Holds the fields from createSession, and later calls send its id and token.
 */
package at.solmerel.transferlyqr

data class RelaySession(
    val id: String,
    val token: String,
    val browserUrl: String,
    val qrUrl: String,
    val shareUrl: String,
    val code: String,
    val pin: String
)
