/*
 * Maps a list index to the content type of the record at that position in items.
 */
package at.solmerel.transferlyqr

class ContentTypeAtIndex(
    private val contentType: (TransferRecord) -> Any?,
    private val items: List<TransferRecord>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
