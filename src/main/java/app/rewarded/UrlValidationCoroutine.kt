package app.rewarded

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import urlcheck.checkUrl

/**
 * Failures of the check are swallowed; callers never see them.
 */
suspend fun validateUrl(url: String?) {
    try {
        if (url.isNullOrEmpty()) return
        val ref = Ref.ObjectRef<Boolean>()
        // The check runs on another dispatcher; its result is not used here.
        withContext(Dispatchers.IO) {
            url.checkUrl(ref)
        }
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Throwable) {
    }
}
