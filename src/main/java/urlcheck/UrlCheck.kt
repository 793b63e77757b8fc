package urlcheck

import ads.vast.parse.UrlReachabilityCheck
import kotlin.jvm.internal.Ref

/**
 * Requests the URL (off the main thread, as validateUrl runs it) and leaves in result whether the
 * server answered with success.
 */
fun String.checkUrl(result: Ref.ObjectRef<Boolean>) {
    result.element = UrlReachabilityCheck(this)
}
