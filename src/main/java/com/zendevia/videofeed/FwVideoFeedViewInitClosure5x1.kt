/*
 * Scrolls the view's recycler list to a given index, unless the view's embed instance is in
 * picture-in-picture mode, in which case it does nothing.
 */
package com.zendevia.videofeed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FwVideoFeedViewInitClosure5x1(
    private val view: FwVideoFeedView,
) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        // The PiP check and the scroll both run on Dispatchers.Main, whatever dispatcher the
        // caller suspends on, because the recycler view is a UI object.
        withContext(Dispatchers.Main) {
            if (view.pipObservable.isInPipMode(view.embedInstanceId)) {
                // We do not scroll the list in PiP mode.
                return@withContext
            }
            view.binding.recyclerView.scrollToPosition(index)
        }
    }
}
