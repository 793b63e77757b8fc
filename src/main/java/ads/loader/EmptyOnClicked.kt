/*
 * A no-op click handler for callers that must pass one but need no click behaviour.
 */
package ads.loader

object EmptyOnClicked : () -> Unit {
    override fun invoke() {
    }
}
