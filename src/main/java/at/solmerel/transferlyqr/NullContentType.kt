package at.solmerel.transferlyqr

/**
 * Returns null for every record, whatever its contents.
 */
private object NullContentType : (TransferRecord) -> Any? {
    override fun invoke(p1: TransferRecord): Any? {
        return null
    }
}
