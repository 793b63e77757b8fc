/*
 * Shared no-op callback for places that need a () -> Unit.
 */
package ads.loader

object EmptyCallback : () -> Unit {
    override fun invoke() = Unit
}
