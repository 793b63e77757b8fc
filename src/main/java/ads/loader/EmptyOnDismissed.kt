/*
 * A no-op dismiss handler for callers that must pass one but ignore dismissals.
 */
package ads.loader

object EmptyOnDismissed : () -> Unit {
    override fun invoke() {
    }
}
