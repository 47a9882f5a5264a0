/*
 * Maps a list index to the key function's result for the record at that index.
 */
package at.solmerel.transferlyqr

class KeyAtIndex(
    private val key: (TransferRecord) -> Any?,
    private val items: List<TransferRecord>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
