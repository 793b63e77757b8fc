/*
 * Applied to a DiModule, it binds the Activity type to a DiFeedViewPlayerActivityScopeClosure1x1x1
 * that wraps the captured activity. It then stores a ViewModel factory for PlayerActivityViewModel
 * directly in the module's factories map.
 */
package com.zendevia.player.pager

import android.app.Activity
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.internal.PlayerActivityViewModel

internal class DiFeedViewPlayerActivityScopeClosure1x1(private val activity: Activity) :
    (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        module.singleProvide(
            clazz = Activity::class.java,
            qualifier = "",
            instance = DiFeedViewPlayerActivityScopeClosure1x1x1(activity)
        )

        // Registers the ViewModel factory for the player activity under its key
        val key = createKey("", PlayerActivityViewModel::class.java)
        // The indexed assignment overwrites any factory already stored under this key.
        module.factories[key] = DiFeedViewPlayerActivityScopeInvokeInlinedViewModelDefaultClosure1x1x1(module)
    }

}
