/*
 * A no-op shown handler for callers that must pass one but ignore impressions.
 */
package ads.loader

object EmptyOnShown : () -> Unit {
    override fun invoke() {
    }
}
