package at.solmerel.transferlyqr

/**
 * Private to this file, so other files in the package cannot see it.
 */
private enum class TransferMode { LOCAL, INTERNET }
