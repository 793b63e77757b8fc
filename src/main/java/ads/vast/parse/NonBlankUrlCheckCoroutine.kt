/*
 * When url is non-null and non-empty, runs UrlReachabilityCheck on Dispatchers.IO; a
 * whitespace-only url still gets checked, and a null or empty url does nothing.
 */
package ads.vast.parse

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NonBlankUrlCheckCoroutine(private val url: String?) {

    suspend operator fun invoke() {
        try {

            if (!url.isNullOrEmpty()) {

                val canReachUrl = Ref.BooleanRef()

                withContext(Dispatchers.IO) {
                    canReachUrl.element = UrlReachabilityCheck(url)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still cancels; every other
            // Throwable is swallowed.
            throw e
        } catch (e: Throwable) {
        }
    }
}
