/*
 * Holds the resumed result for setInAppBid, sets the top bit of label to mark a resumption, then
 * re-enters setInAppBid with itself.
 */
package ad.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResumeContinuation(
  val owner: SdkDataRepository,
  completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  var result: Result<Any?>? = null

  var label: Int = 0

  override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    this.result = `$result`;
    label = label or Int.MIN_VALUE
    return owner.setInAppBid(this)
  }
}
