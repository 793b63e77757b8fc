package ads.error

import androidx.annotation.Keep

/**
 * A failed bid request: the HTTP status (or -1 for a network failure) and a message.
 */
@Keep
data class BidError(val code: Int, val message: String)
