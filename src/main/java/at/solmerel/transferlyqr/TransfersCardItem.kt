package at.solmerel.transferlyqr

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds the transfer card's state and callbacks for one lazy-list item and passes every field,
 * unchanged, to TransfersScreenColumnContent.
 */
class TransfersCardItem(
    private val mode: TransferMode,
    private val relayRunning: Boolean,
    private val remoteFiles: List<RelayFile>,
    private val selectedIds: Set<String>,
    private val relayBusy: Boolean,
    private val onDownloadSelected: () -> Unit,
    private val onDownloadAll: () -> Unit,
    private val onRefreshRemote: () -> Unit,
    private val onSelectAllRemote: () -> Unit,
    private val onClearRemoteSelection: () -> Unit,
    private val downloadedIds: Set<String>,
    private val onToggleRemote: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionTitle("Transfers")
        Spacer(Modifier.height(10.dp))
        SaltyCard(Modifier.fillMaxWidth()) {
            // Arguments are positional, so their order must match TransfersScreenColumnContent's
            // parameters: two Set<String> values and several () -> Unit lambdas could be swapped
            // and still compile.
            TransfersScreenColumnContent(
                mode,
                relayRunning,
                remoteFiles,
                selectedIds,
                relayBusy,
                onDownloadSelected,
                onDownloadAll,
                onRefreshRemote,
                onSelectAllRemote,
                onClearRemoteSelection,
                downloadedIds,
                onToggleRemote
            )
        }
    }
}
