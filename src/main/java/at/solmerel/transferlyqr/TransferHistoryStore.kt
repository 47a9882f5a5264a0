/*
 * Keeps transfer history as one JSON array string in private shared preferences. add rereads the
 * stored list through load, puts the new record in front and writes the whole list back. load
 * turns unreadable data into an empty list. clear removes the key, so the next load falls back to
 * "[]" and returns nothing.
 */
package at.solmerel.transferlyqr

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object TransferHistoryStore {
    private const val PREF = "transfer_history"
    private const val KEY = "items"

    fun load(context: Context): List<TransferRecord> {
        val raw = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY, "[]") ?: "[]"
        // Any parse error, such as a corrupt string, discards the whole history rather than
        // keeping the entries that could be read.
        return runCatching {
            val array = JSONArray(raw)
            buildList {
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    add(
                        TransferRecord(
                            timestamp = item.optLong("timestamp"),
                            name = item.optString("name"),
                            direction = item.optString("direction"),
                            peer = item.optString("peer"),
                            size = item.optLong("size"),
                            localRef = item.optString("localRef").ifBlank { null },
                            mime = item.optString("mime", "application/octet-stream")
                        )
                    )
                }
            }
        }.getOrDefault(emptyList())
    }

    fun add(context: Context, record: TransferRecord) {
        // Newest entry first, history capped at 100 entries
        val next = (listOf(record) + load(context)).take(100)
        val array = JSONArray()
        next.forEach {
            array.put(
                JSONObject()
                    .put("timestamp", it.timestamp)
                    .put("name", it.name)
                    .put("direction", it.direction)
                    .put("peer", it.peer)
                    .put("size", it.size)
                    .put("localRef", it.localRef ?: "")
                    .put("mime", it.mime)
            )
        }
        // apply commits in memory at once and writes to disk in the background, so a load right
        // after still sees the new list.
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY, array.toString())
            .apply()
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY)
            .apply()
    }
}
