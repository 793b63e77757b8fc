/*
 * Creates PlayerActivityViewModel for the Android ViewModelProvider, taking its FeedRepository
 * from the DI module under the empty-qualifier key and a newly created ParametersHolder.
 */
package com.zendevia.player.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.FeedRepository
import com.zendevia.player.pager.internal.PlayerActivityViewModel

class PlayerActivityViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    /**
     * The cast to T is unchecked because create builds a PlayerActivityViewModel whatever
     * modelClass is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PlayerActivityViewModel(
            module.provide(createKey("", FeedRepository::class.java), ParametersHolder())
        ) as T
    }
}
