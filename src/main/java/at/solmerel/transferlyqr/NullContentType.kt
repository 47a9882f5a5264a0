/*
 * Content-type function that returns null for every record, whatever its fields.
 */
package at.solmerel.transferlyqr

object NullContentType : (TransferRecord) -> Any? {
    override fun invoke(record: TransferRecord): Any? {
        return null
    }
}
