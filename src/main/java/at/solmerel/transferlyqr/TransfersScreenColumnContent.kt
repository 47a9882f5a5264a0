/*
 * Draws the "Available to download" part of the transfers screen from its parameters alone and
 * keeps no state of its own. Every user action goes back to the caller through a callback. A
 * header row is always shown, with a status line picked from the mode, the relay state and the
 * file count. The select/clear row, the per-file rows and both download buttons appear only in
 * INTERNET mode with a running relay and at least one remote file. Selection and download status
 * arrive as id sets, so the caller must pass new sets before a toggle becomes visible.
 */
package at.solmerel.transferlyqr

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloudDownload
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.FileDownload
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * As a ColumnScope extension, the header row and the optional block below it stack inside the
 * caller's Column instead of a column of their own.
 */
@Composable
fun ColumnScope.TransfersScreenColumnContent(
    mode: TransferMode,
    relayRunning: Boolean,
    remoteFiles: List<RelayFile>,
    selectedIds: Set<String>,
    relayBusy: Boolean,
    onDownloadSelected: () -> Unit,
    onDownloadAll: () -> Unit,
    onRefreshRemote: () -> Unit,
    onSelectAllRemote: () -> Unit,
    onClearRemoteSelection: () -> Unit,
    downloadedIds: Set<String>,
    onToggleRemote: (String) -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = Mint.copy(alpha = 0.12f),
        ) {
            Box(Modifier.size(42.dp), contentAlignment = Alignment.Center) {
                Icon(
                    Icons.Rounded.CloudDownload,
                    contentDescription = null,
                    tint = Mint,
                )
            }
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text("Available to download", color = Text, fontWeight = FontWeight.Bold)
            Text(
                when {
                    mode != TransferMode.INTERNET -> "Internet Relay files appear here. Local browser uploads are saved directly on this phone."
                    !relayRunning -> "Start an Anywhere (Internet) session to receive files."
                    remoteFiles.isEmpty() -> "No files uploaded from the browser yet."
                    else -> "${remoteFiles.size} file(s) available in this session"
                },
                color = Muted,
                fontSize = 12.sp,
            )
        }
        // Refresh depends only on relayRunning, so it also shows outside INTERNET mode and when
        // the file list is empty.
        if (relayRunning) {
            IconButton(onClick = onRefreshRemote) {
                Icon(Icons.Rounded.Refresh, contentDescription = null, tint = Muted)
            }
        }
    }

    // These are the same three conditions that send the status text to its count branch, so the
    // list appears only next to that message.
    if (mode == TransferMode.INTERNET && relayRunning && remoteFiles.isNotEmpty()) {
        Spacer(Modifier.height(10.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(onClick = onSelectAllRemote, modifier = Modifier.weight(1f)) {
                Text("Select all")
            }
            TextButton(onClick = onClearRemoteSelection, modifier = Modifier.weight(1f)) {
                Text("Clear")
            }
        }
        // Selected and downloaded state are looked up by file id, so files that share an id also
        // share both states.
        remoteFiles.forEach { file ->
            val selected = file.id in selectedIds
            val downloaded = file.id in downloadedIds
            // Keyed on the callback and the file, this click lambda is reused across
            // recompositions until either one changes. The lambda passed to TransferFileItem below
            // is rebuilt each time but calls onToggleRemote with the same id.
            val onSelect = remember(onToggleRemote, file) { { onToggleRemote(file.id) } }
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 7.dp)
                    .clickable(onClick = onSelect),
                shape = RoundedCornerShape(14.dp),
                color = if (selected) Mint.copy(alpha = 0.1f) else Surface2,
                border = BorderStroke(1.dp, if (selected) Mint.copy(alpha = 0.55f) else Color(0xFF2A3833)),
            ) {
                TransferFileItem(
                    file = file,
                    selected = selected,
                    downloaded = downloaded,
                    onToggle = { onToggleRemote(file.id) },
                )
            }
        }

        Spacer(Modifier.height(12.dp))
        // Enabled only while at least one id is selected and no relay operation is running. The
        // label counts the whole selectedIds set, not only ids found in remoteFiles.
        Button(
            onClick = onDownloadSelected,
            enabled = selectedIds.isNotEmpty() && !relayBusy,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = RoundedCornerShape(15.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Mint,
                contentColor = Bg,
            ),
        ) {
            Icon(Icons.Rounded.Download, contentDescription = null)
            Spacer(Modifier.width(7.dp))
            Text(
                if (selectedIds.isEmpty()) "Select files to download" else "Download ${selectedIds.size} selected",
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(7.dp))
        // Only relayBusy disables this button, because the list is known to be non-empty here. The
        // label shows the full remoteFiles count.
        OutlinedButton(
            onClick = onDownloadAll,
            enabled = !relayBusy,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
        ) {
            Icon(Icons.Rounded.FileDownload, contentDescription = null)
            Spacer(Modifier.width(7.dp))
            Text("Download all (${remoteFiles.size})")
        }
    }
}
