/*
 * A no-op load handler. It is the default loadedCallback for rewarded interstitial requests.
 */
package ads.loader

object EmptyOnLoaded : () -> Unit {
    override fun invoke() {
    }
}
