/*
 * Lays out one relay file as a checkbox, its name and raw byte size, and an optional saved marker.
 */
package at.solmerel.transferlyqr

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A relay file's row: its checkbox calls onToggle, and a file already saved is marked "downloaded".
 */
@Composable
fun TransferFileItem(file: RelayFile, selected: Boolean, downloaded: Boolean, onToggle: () -> Unit) {
    Row(Modifier.padding(end = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The new checked value is ignored and onToggle is called instead, so the box shows
        // whatever the caller passes back as selected.
        Checkbox(selected, { onToggle() })
        Column(Modifier.weight(1f)) {
            Text(file.name, color = Text)
            // The size is shown as the raw count, for example 2048 bytes, with no unit conversion.
            Text("${file.size} bytes", color = Muted, fontSize = 12.sp)
        }
        if (downloaded) {
            Text("downloaded", color = Mint, fontSize = 12.sp)
        }
    }
}
