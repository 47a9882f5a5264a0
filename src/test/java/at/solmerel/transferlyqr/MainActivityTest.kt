/*
 * Checks the screen's first state in LOCAL mode, and that choosing the INTERNET chip swaps the
 * transfer card's hint for the session prompt.
 */
package at.solmerel.transferlyqr

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun startsOnTransfersAndSwitchesMode() {
        rule.onNodeWithText("Transfers").assertIsDisplayed()
        rule.onNodeWithText("Completed").assertIsDisplayed()
        // Matched as a substring, so further text in the same node does not fail the check.
        rule.onNodeWithText("Local browser uploads are saved directly on this phone.", substring = true).assertIsDisplayed()
        rule.onNodeWithText("INTERNET").performClick()
        rule.onNodeWithText("Start an Anywhere (Internet) session to receive files.").assertIsDisplayed()
    }
}
