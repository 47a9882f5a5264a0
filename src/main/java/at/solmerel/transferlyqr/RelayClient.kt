/*
 * Wraps the relay's HTTP endpoints, and every request goes through call. It builds the URL, adds
 * the bearer token and rejects non-2xx answers before any body is read. createSession must come
 * first, because listFiles and download need its id and token.
 */
package at.solmerel.transferlyqr

import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

const val DEFAULT_RELAY_URL = "https://api.relay.example/transferly/"

/**
 * Talks to the relay at baseUrl over HTTP: creates a session, lists what was uploaded into it and
 * streams each file back. An answer that is not 2xx throws with its status; nothing is retried.
 */
class RelayClient(private val baseUrl: String) {
    /**
     * Sends a POST with no token. A missing field in the JSON answer makes getString throw
     * JSONException.
     */
    fun createSession(): RelaySession {
        val json = JSONObject(call("sessions", null, "POST").inputStream.use { it.reader().readText() })
        return RelaySession(
            id = json.getString("id"),
            token = json.getString("token"),
            browserUrl = json.getString("browserUrl"),
            qrUrl = json.getString("qrUrl"),
            shareUrl = json.getString("shareUrl"),
            code = json.getString("code"),
            pin = json.getString("pin")
        )
    }

    /**
     * Expects a JSON array of objects in which every field is required, and size is read as a
     * Long.
     */
    fun listFiles(session: RelaySession): List<RelayFile> {
        val array = JSONArray(call("sessions/${session.id}/files", session.token).inputStream.use { it.reader().readText() })
        return List(array.length()) {
            val item = array.getJSONObject(it)
            RelayFile(item.getString("id"), item.getString("name"), item.getString("mime"), item.getLong("size"), item.getString("origin"))
        }
    }

    /**
     * Copies the body into out but never closes it, so the caller owns out.
     */
    fun download(session: RelaySession, file: RelayFile, out: OutputStream) {
        call("sessions/${session.id}/files/${file.id}", session.token).inputStream.use { it.copyTo(out) }
    }

    private fun call(path: String, token: String?, method: String = "GET"): HttpURLConnection {
        // Trims trailing slashes so that a baseUrl ending in one or more slashes joins path with
        // exactly one slash.
        val connection = URL(baseUrl.trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        // Reading responseCode sends the request, and only a 2xx connection is handed back to the
        // caller.
        if (connection.responseCode !in 200..299) throw IOException("Relay answered HTTP ${connection.responseCode}")
        return connection
    }
}
