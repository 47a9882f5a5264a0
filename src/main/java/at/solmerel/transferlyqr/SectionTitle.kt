/*
 * Draws a bold heading row, optionally ending in a Mint text button.
 */
package at.solmerel.transferlyqr

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * A section's heading; an action, when given, is a text button at its end that calls onAction.
 */
@Composable
fun SectionTitle(title: String, action: String? = null, onAction: () -> Unit = {}) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the title all the width left over, which pushes the action button to
        // the row's end; a long title wraps instead of squeezing the button.
        Text(title, Modifier.weight(1f), color = Text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        if (action != null) {
            TextButton(onClick = onAction) {
                Text(action, color = Mint)
            }
        }
    }
}
