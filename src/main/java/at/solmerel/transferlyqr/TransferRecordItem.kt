/*
 * Renders the record at a given index in items as a TransferRow, which receives onOpen; an index
 * outside items throws.
 */
package at.solmerel.transferlyqr

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TransferRecordItem(
    private val items: List<TransferRecord>,
    private val onOpen: (TransferRecord) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val record = items[index]
        TransferRow(record, onOpen)
    }
}
