/*
 * Builds a row's content from a download icon, a 7 dp gap and a bold label that shows either a
 * busy message or the number of selected ids.
 */
package at.solmerel.transferlyqr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.DownloadSelectedContent(
    relayBusy: Boolean,
    selectedIds: Set<String>,
) {
    Icon(Icons.Filled.Download, null)
    Spacer(Modifier.width(7.dp))
    // While relayBusy is true the count is hidden; otherwise three selected ids read "Download
    // selected (3)", and an empty set reads "(0)".
    Text(
        if (relayBusy) {
            "Downloading…"
        } else {
            "Download selected (${selectedIds.size})"
        },
        fontWeight = FontWeight.Bold,
    )
}
