/*
 * End-to-end tests of INTERNET mode against a stub relay, started as a separate python3 process
 * for each test. The helpers drive the UI to start a session, upload two files over HTTP the way
 * the relay's page would, then refresh. Each test then checks selection, downloading into history,
 * or failure handling. Relay calls run on a background dispatcher, so the tests wait on visible
 * text or on the store instead of asserting right after a click.
 */
package at.solmerel.transferlyqr

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The opt-in covers waitUntilAtLeastOneExists, and the tall screen keeps every list item composed.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class RelayTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var relay: Process
    private lateinit var base: String

    @Before fun startRelay() {
        relay = ProcessBuilder("python3", "stubs/relay.py", "0").start()
        // Port 0 lets the stub choose a free port, and its first stdout line is taken as the base
        // URL. That URL must end in a slash, because paths such as upload are appended directly.
        base = relay.inputStream.bufferedReader().readLine()
    }

    /**
     * Kills the stub after every test, so each test gets a new relay on a new port.
     */
    @After fun stopRelay() = relay.destroy()

    /**
     * Polls for up to 10 seconds, which covers the IO-dispatcher call plus recomposition.
     */
    private fun waitFor(text: String) = rule.waitUntilAtLeastOneExists(hasText(text, substring = true), 10_000)

    private fun start(url: String) {
        rule.onNodeWithText("INTERNET").performClick()
        // onNode needs exactly one match, so this relies on the address field being the only
        // editable text field.
        rule.onNode(hasSetTextAction()).performTextReplacement(url)
        rule.onNodeWithText("Start session").performClick()
    }

    // Starts a session, uploads a.txt and b.txt as the relay's page does with the code and PIN
    // shown, and refreshes.
    private fun startWithTwoUploads() {
        start(base)
        waitFor("enter code")
        // The Text property holds a list of strings, hence joinToString before matching.
        val shown = rule.onNodeWithText("enter code", substring = true).fetchSemanticsNode().config[SemanticsProperties.Text]
        val (code, pin) = Regex("code (\\w+), PIN (\\d+)").find(shown.joinToString())!!.destructured
        mapOf("a.txt" to "alpha", "b.txt" to "bravo").forEach { (name, body) ->
            val upload = URL("${base}upload?code=$code&pin=$pin&name=$name").openConnection() as HttpURLConnection
            upload.requestMethod = "POST"
            upload.doOutput = true
            upload.setRequestProperty("Content-Type", "text/plain")
            upload.outputStream.use { it.write(body.toByteArray()) }
            // A 201 shows the stub accepted the upload under this code and PIN. The app's refresh
            // keeps only files whose origin is browser, so these uploads must carry that origin to
            // appear.
            assertEquals(201, upload.responseCode)
        }
        // Clicks the first clickable sibling of the Available to download label. The next wait
        // expects the list to fill, so this acts as the refresh.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasText("Available to download"))).onFirst().performClick()
        waitFor("2 file(s) available in this session")
    }

    /**
     * Maps each history record's name to its saved file contents; a record without localRef makes
     * this throw.
     */
    private fun savedFiles() = TransferHistoryStore.load(rule.activity).associate { it.name to File(it.localRef!!).readText() }

    @Test fun startRefreshAndSelect() {
        startWithTwoUploads()
        // Tapping the name alone is expected to select the file.
        rule.onNodeWithText("a.txt").performClick()
        rule.onNodeWithText("Download 1 selected").assertExists()
        // The first toggleable node is the checkbox of a.txt, so this deselects it again.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.onNodeWithText("Select files to download").assertExists()
        rule.onNodeWithText("Select all").performClick()
        rule.onNodeWithText("Download 2 selected").assertExists()
        // History is empty in this test, so only the selection's Clear matches this text.
        rule.onNodeWithText("Clear").performClick()
        rule.onNodeWithText("Select files to download").assertExists()
    }

    @Test fun downloadSelected() {
        startWithTwoUploads()
        rule.onNodeWithText("b.txt").performClick()
        rule.onNodeWithText("Download 1 selected").performClick()
        waitFor("downloaded")
        assertEquals(mapOf("b.txt" to "bravo"), savedFiles())
        // The Content-Type sent with the upload comes back as the record's mime.
        assertEquals("text/plain", TransferHistoryStore.load(rule.activity).single().mime)
    }

    @Test fun downloadAll() {
        startWithTwoUploads()
        rule.onNodeWithText("Download all (2)").performClick()
        // Waits on the store rather than the screen, because both files must be saved before the
        // comparison.
        rule.waitUntil(10_000) { savedFiles().size == 2 }
        assertEquals(mapOf("a.txt" to "alpha", "b.txt" to "bravo"), savedFiles())
    }

    @Test fun noSessionWithoutRelay() {
        // A blank address is refused before any request, so the first toast appears at once.
        start("")
        assertEquals("Enter the relay address first.", ShadowToast.getTextOfLatestToast())
        // The port is freed as soon as it is read, so nothing listens there and session creation
        // fails.
        start("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        rule.waitUntil(10_000) {
            rule.waitForIdle()
            // Two toasts are expected: the blank-address one and the failed-session one.
            ShadowToast.shownToastCount() == 2
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not start a session"))
        rule.onNodeWithText("Start an Anywhere (Internet) session to receive files.").assertExists()
        val client = RelayClient(base)
        // The copy keeps a real session but swaps its token. The relay rejects it with 403, which
        // RelayClient turns into an IOException.
        val error = assertThrows(IOException::class.java) { client.listFiles(client.createSession().copy(token = "wrong")) }
        assertEquals("Relay answered HTTP 403", error.message)
    }
}
