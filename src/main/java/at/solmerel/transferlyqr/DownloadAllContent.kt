/*
 * Lays out a filled download icon, a 7 dp gap and a label with the remote file count, and runs
 * only inside a Row scope such as a button's content.
 */
package at.solmerel.transferlyqr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DownloadForOffline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.DownloadAllContent(
    remoteFiles: List<RelayFile>,
) {
    Icon(Icons.Filled.DownloadForOffline, null)
    Spacer(Modifier.width(7.dp))
    // The count is the list size, so an empty list reads "Download all (0)".
    Text("Download all (${remoteFiles.size})")
}
