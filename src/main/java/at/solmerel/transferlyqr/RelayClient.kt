package at.solmerel.transferlyqr

/**
 * A const val, so its value is inlined at compile time into every use.
 */
const val DEFAULT_RELAY_URL = "https://api.relay.example/transferly/"
