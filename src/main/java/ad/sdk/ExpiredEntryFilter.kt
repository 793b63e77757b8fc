/*
 * A predicate that is true for map entries whose key, parsed as epoch milliseconds, is at least
 * five minutes old; non-numeric keys throw.
 */
package ad.sdk

import java.util.concurrent.TimeUnit

object ExpiredEntryFilter : (Map.Entry<String, *>) -> Boolean {
    override fun invoke(entry: Map.Entry<String, *>): Boolean {
        val threshold = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5L)
        return entry.key.toLong() <= threshold
    }
}
