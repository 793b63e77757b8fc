/*
 * Singleton () -> Unit whose invoke returns at once with no effect.
 */
package ads.loader

object DefaultOnAdFailed : () -> Unit {
    override fun invoke() {}
}
