/*
 * Holds all screen state in remembered Compose state and turns each user action into a change of
 * that state. Calls to the relay go through the local relay helper, which builds a RelayClient for
 * the address typed at that moment, runs the call on the IO dispatcher and clears relayBusy
 * afterwards. The start, refresh and download actions all take that path. Downloads are written to
 * TransferHistoryStore and the history list is then reloaded from it, so the store, not this
 * state, is the source of the Completed list. Each child item composable is built from plain
 * values and callbacks, then invoked on the LazyColumn's item scope.
 */
package at.solmerel.transferlyqr

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The whole screen: the mode switch and, in INTERNET mode, the relay session on top; then the
 * transfer card and the completed transfers, newest first.
 */
@Composable
fun App() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts in LOCAL. remember keeps state only for this composition, so recreating the activity
    // returns to LOCAL and reloads history.
    var mode by remember { mutableStateOf(TransferMode.LOCAL) }
    var relayUrl by remember { mutableStateOf(DEFAULT_RELAY_URL) }
    var session by remember { mutableStateOf<RelaySession?>(null) }
    var remoteFiles by remember { mutableStateOf(emptyList<RelayFile>()) }
    // Ids of remoteFiles the user has ticked. A refresh replaces remoteFiles without pruning this
    // set, while starting a session empties it.
    var selectedIds by remember { mutableStateOf(emptySet<String>()) }
    // No action on this screen removes ids from this set, not even starting a new session.
    var downloadedIds by remember { mutableStateOf(emptySet<String>()) }
    var relayBusy by remember { mutableStateOf(false) }
    // Read once when first composed. After that it changes only by reloading the store after a
    // download, or through the Clear action.
    var history by remember { mutableStateOf(TransferHistoryStore.load(context)) }

    fun toast(message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    // Runs work against the relay off the main thread, relayBusy while it runs; a failure is told.
    fun relay(failure: String, work: RelayClient.() -> Unit) {
        // The client is built before launching, so a call uses the address as it was when the
        // action was clicked, even if the field is edited while the call runs.
        val client = RelayClient(relayUrl)
        // Set before the coroutine starts, so Start session is disabled from the next
        // recomposition.
        relayBusy = true
        scope.launch(Dispatchers.Main) {
            runCatching { withContext(Dispatchers.IO) { client.work() } }
                .onFailure { toast("$failure: ${it.message}") }
            // Reached after both success and failure, because runCatching holds the exception.
            relayBusy = false
        }
    }

    // Files are saved one after another. If save throws on the third of five files, the first two
    // stay in history and in downloadedIds, and the last three are not tried.
    fun download(files: List<RelayFile>) = relay("Download failed") {
        files.forEach {
            // If there is no session, session!! throws here; relay catches that and shows it as a
            // Download failed toast.
            TransferHistoryStore.add(context, save(context, session!!, it))
            downloadedIds = downloadedIds + it.id
            // Reloaded after every file, so each finished file appears under Completed without
            // waiting for the whole batch.
            history = TransferHistoryStore.load(context)
        }
    }

    fun open(record: TransferRecord) {
        // A record without localRef ends here: return toast(...) shows the message and returns
        // Unit from open, as the history test expects for gone.txt.
        val file = record.localRef?.let(::File) ?: return toast("${record.name} has no saved file.")
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", file)
        try {
            // The read-grant flag lets the receiving app read the content URI, and the MIME type
            // is taken from the record.
            context.startActivity(
                Intent(Intent.ACTION_VIEW).setDataAndType(uri, record.mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
        } catch (e: ActivityNotFoundException) {
            toast("No app can open ${record.name}.")
        }
    }

    // onSurface uses the Text colour, so Material text without an explicit colour stays readable
    // on Bg.
    MaterialTheme(darkColorScheme(primary = Mint, onPrimary = Bg, background = Bg, surface = Bg, onSurface = Text)) {
        Surface(Modifier.fillMaxSize(), color = Bg) {
            LazyColumn(
                Modifier.systemBarsPadding(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // One chip per TransferMode entry, labelled with the enum name, which is
                        // why the tests click the text INTERNET.
                        TransferMode.entries.forEach { FilterChip(mode == it, { mode = it }, { Text(it.name) }) }
                    }
                    if (mode == TransferMode.INTERNET) {
                        OutlinedTextField(relayUrl, { relayUrl = it }, Modifier.fillMaxWidth(), label = { Text("Relay address") })
                        Button(
                            onClick = {
                                if (relayUrl.isBlank()) {
                                    toast("Enter the relay address first.")
                                } else {
                                    // A new session replaces any old one and empties the file list
                                    // and selection, so files from the previous session are no
                                    // longer offered for download.
                                    relay("Could not start a session") {
                                        session = createSession()
                                        remoteFiles = emptyList()
                                        selectedIds = emptySet()
                                    }
                                }
                            },
                            enabled = !relayBusy
                        ) {
                            Text("Start session")
                        }
                        // The relay test reads the code and PIN back from this text with the
                        // pattern code (\w+), PIN (\d+), so the wording must keep that shape.
                        session?.let { Text("Open ${it.browserUrl} and enter code ${it.code}, PIN ${it.pin}", color = Text) }
                    }
                }
                item {
                    // Arguments are positional: mode, whether a session exists, files, selection
                    // and busy flag. Then come the callbacks for download selected, download all,
                    // refresh, select all and clear selection, followed by the downloaded ids and
                    // the toggle callback. Refresh keeps only files whose origin is browser.
                    TransfersCardItem(
                        mode,
                        session != null,
                        remoteFiles,
                        selectedIds,
                        relayBusy,
                        { download(remoteFiles.filter { it.id in selectedIds }) },
                        { download(remoteFiles) },
                        { relay("Refresh failed") { remoteFiles = listFiles(session!!).filter { it.origin == "browser" } } },
                        { selectedIds = remoteFiles.map { it.id }.toSet() },
                        { selectedIds = emptySet() },
                        downloadedIds,
                        { id -> selectedIds = if (id in selectedIds) selectedIds - id else selectedIds + id }
                    )(this)
                }
                item {
                    // The store and the state are emptied together, so the list disappears without
                    // a reload.
                    CompletedSectionItem(history) {
                        TransferHistoryStore.clear(context)
                        history = emptyList()
                    }(this)
                }
                // Keys are timestamp:name. LazyColumn needs each key to be unique, so two records
                // must not share both timestamp and name.
                @Suppress("UNCHECKED_CAST")
                items(
                    history.size,
                    KeyAtIndex({ "${it.timestamp}:${it.name}" }, history) as (Int) -> Any,
                    ContentTypeAtIndex(NullContentType, history)
                ) {
                    // it is the row index into history, which is in newest-first order as loaded
                    // from the store.
                    TransferRecordItem(history, ::open)(this, it)
                }
            }
        }
    }
}
