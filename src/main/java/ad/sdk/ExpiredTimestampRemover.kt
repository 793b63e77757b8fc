package ad.sdk

/**
 * True for a display timestamp that has left the capping window.
 */
class ExpiredTimestampRemover(
    private val currentTime: Long,
    private val expiryTime: Long
) : (Long) -> Boolean {
    override fun invoke(timestamp: Long): Boolean = currentTime - timestamp > expiryTime
}

/**
 * True for an in-house display timestamp that has left the capping window.
 */
class ExpiredInHouseTimestampRemover(
    private val currentTime: Long,
    private val expiryTime: Long
) : (Long) -> Boolean {
    override fun invoke(timestamp: Long): Boolean = currentTime - timestamp > expiryTime
}
