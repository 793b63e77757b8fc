/*
 * Shared stateless action that does nothing, usable wherever a callback is required.
 */
package ads.loader

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
