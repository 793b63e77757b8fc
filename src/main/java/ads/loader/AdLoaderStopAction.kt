/*
 * Adapts a loader into a no-argument callback that schedules its refresh when invoked.
 */
package ads.loader

import tech.jalvalor.core_sdk.ads.CrackleAdLoader

class AdLoaderStopAction(private val loader: CrackleAdLoader) : () -> Unit {
    override fun invoke() {
        loader.scheduleRefresh()
    }
}
