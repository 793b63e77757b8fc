/*
 * Shared no-op function object; calling it has no side effects.
 */
package ads.loader

object EmptyCallbackThree : () -> Unit {
    override fun invoke() {}
}
