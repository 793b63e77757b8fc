/*
 * Empty no-argument callback object. Invoking it has no effect and it holds no state.
 */
package ads.loader

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
