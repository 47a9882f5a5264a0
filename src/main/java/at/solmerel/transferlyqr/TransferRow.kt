/*
 * Shows one history record as a clickable block, with its name in bold above a muted line of
 * direction, peer and size.
 */
package at.solmerel.transferlyqr

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One completed transfer; a click hands its record to onOpen.
 */
@Composable
fun TransferRow(record: TransferRecord, onOpen: (TransferRecord) -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { onOpen(record) }
            .padding(vertical = 8.dp)
    ) {
        Text(record.name, color = Text, fontWeight = FontWeight.Bold)
        Text("${record.direction} · ${record.peer} · ${record.size} bytes", color = Muted, fontSize = 12.sp)
    }
}
