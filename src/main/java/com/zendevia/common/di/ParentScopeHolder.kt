package com.zendevia.common.di

import com.zendevia.di.scope.DiScope

/**
 * Holds the scope of the embed (feed or story block) whose player is open in full screen, so the
 * player's scope can be detached from it when the player closes.
 */
class ParentScopeHolder {

    private var _scope: DiScope? = null

    val scope: DiScope?
        get() = _scope

    fun setScope(scope: DiScope?) {
        _scope = scope
    }
}
