/*
 * Function object that, when invoked, asks the held loader to schedule a refresh.
 */
package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleAdLoader

class AdLoaderReleaseLambda(
    private val loader: CrackleAdLoader,
) : () -> Unit {
    override operator fun invoke() {
        loader.scheduleRefresh()
    }
}
