package app.rewarded

import kotlin.jvm.internal.f0_2
import kotlinx.coroutines.withContext
import ro.z0_2
import urlcheck.checkUrl

/**
 * Failures of the check are swallowed; callers never see them.
 */
suspend fun validateUrl(url: String?) {
    try {
        if (url.isNullOrEmpty()) return
        val ref = f0_2()
        // The check runs on another dispatcher; its result is not used here.
        withContext(z0_2.b()) {
            url.checkUrl(ref)
        }
    } catch (ex: Throwable) {
    }
}
