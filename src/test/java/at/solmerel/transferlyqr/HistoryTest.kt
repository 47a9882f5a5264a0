/*
 * Robolectric UI tests for the Completed history. They cover ordering and clearing, opening a
 * saved file through a content URI, and the store's size cap and its handling of unreadable data.
 * Records are written straight into TransferHistoryStore and the activity is then recreated,
 * because the screen reads history only when first composed.
 */
package at.solmerel.transferlyqr

import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The 2000 dp height keeps every LazyColumn item composed, so rows far down the list can be found
 * by text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HistoryTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun restartWith(vararg records: TransferRecord) {
        records.forEach { TransferHistoryStore.add(rule.activity, it) }
        // Recreating the activity makes App run its initial load again and pick up the records
        // just added.
        rule.activityRule.scenario.recreate()
    }

    @Test fun listsNewestFirstAndClears() {
        restartWith(TransferRecord(1, "old.txt", "Received", "Browser", 3), TransferRecord(2, "new.txt", "Received", "Browser", 3))
        // Collects the text of every node containing .txt, in screen order. With timestamps 1 and
        // 2, the record with 2 must come first.
        val names = rule.onAllNodes(hasText(".txt", substring = true)).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].first().text }
        assertEquals(listOf("new.txt", "old.txt"), names)
        rule.onNodeWithText("Clear").performClick()
        rule.onNodeWithText("new.txt").assertDoesNotExist()
        // The Clear action itself disappears once history is empty.
        rule.onNodeWithText("Clear").assertDoesNotExist()
        assertEquals(emptyList<TransferRecord>(), TransferHistoryStore.load(rule.activity))
    }

    @Test fun opensSavedFileOrTellsWhyNot() {
        val file = File(rule.activity.filesDir, "downloads/1-a.txt").apply { parentFile!!.mkdirs() }
        file.writeText("alpha")
        restartWith(TransferRecord(1, "gone.txt", "Received", "Browser", 5), TransferRecord(2, "a.txt", "Received", "Browser", 5, file.path, "text/plain"))
        rule.onNodeWithText("a.txt").performClick()
        // nextStartedActivity removes the intent it returns, so the later assertNull sees only
        // activities started after this point.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The file at filesDir/downloads/1-a.txt maps to the downloads path under the .files
        // authority.
        assertEquals("content://at.solmerel.transferlyqr.files/downloads/1-a.txt", intent.data.toString())
        assertEquals("text/plain", intent.type)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        rule.onNodeWithText("gone.txt").performClick()
        assertEquals("gone.txt has no saved file.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }

    @Test fun storeKeepsHundredNewestAndDropsUnparsableHistory() {
        val context = rule.activity
        // Timestamps 0 to 100 give 101 records, one over the cap.
        repeat(101) { TransferHistoryStore.add(context, TransferRecord(it.toLong(), "f$it", "Received", "Browser", 1)) }
        val kept = TransferHistoryStore.load(context)
        // The newest record, f100, comes first and f1 last, so f0, the oldest, was dropped.
        assertEquals(listOf("f100", "f1"), listOf(kept.first().name, kept.last().name))
        assertEquals(100, kept.size)
        // Corrupt stored text must load as an empty list rather than throw.
        context.getSharedPreferences("transfer_history", Context.MODE_PRIVATE).edit().putString("items", "not json").commit()
        assertEquals(emptyList<TransferRecord>(), TransferHistoryStore.load(context))
    }
}
