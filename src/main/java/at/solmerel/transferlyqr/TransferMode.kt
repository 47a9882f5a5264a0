package at.solmerel.transferlyqr

/**
 * Shared by the screen, which switches it, and the transfer card, whose subtitle follows it.
 */
enum class TransferMode { LOCAL, INTERNET }
