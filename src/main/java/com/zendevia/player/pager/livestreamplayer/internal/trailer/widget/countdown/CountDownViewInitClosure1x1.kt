/*
 * Suspend function that feeds each count-down state to the view only while the lifecycle owner is
 * started.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class CountDownViewInitClosure1x1(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: CountDownViewModel,
    private val view: CountDownView,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // collectLatest cancels a handler still running for the previous state as soon as a
            // newer state arrives.
            viewModel.uiState.collectLatest(CountDownViewInitClosure1x1x1x1(view))
        }
    }
}
