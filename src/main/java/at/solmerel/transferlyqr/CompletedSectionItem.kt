package at.solmerel.transferlyqr

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Header row only; history is read just to decide whether to show Clear.
 */
class CompletedSectionItem(
    private val history: List<TransferRecord>,
    private val onClearHistory: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The "Clear" action is only offered while there is history to clear
        SectionTitle("Completed", if (history.isNotEmpty()) "Clear" else null, onClearHistory)
    }
}
