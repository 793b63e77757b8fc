/*
 * Zero-argument callback whose invoke does nothing, for places that require a () -> Unit.
 */
package ads.loader

object DefaultNativeOnLoaded : () -> Unit {
    override fun invoke() {}
}
