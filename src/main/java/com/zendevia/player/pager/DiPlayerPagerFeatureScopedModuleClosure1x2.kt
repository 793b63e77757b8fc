/*
 * Builds a PlayerPagerFragmentPresenter around the PlayerPagerFragmentView that the caller
 * supplies in the parameters.
 */
package com.zendevia.player.pager

import com.zendevia.di.common.ParametersHolder
import com.zendevia.player.pager.internal.PlayerPagerFragmentPresenter
import com.zendevia.player.pager.internal.PlayerPagerFragmentView

internal object DiPlayerPagerFeatureScopedModuleClosure1x2 : (ParametersHolder) -> PlayerPagerFragmentPresenter {

    override fun invoke(paramsHolder: ParametersHolder): PlayerPagerFragmentPresenter {
        // checkNotNull throws IllegalStateException naming the type if no view was passed under
        // the empty qualifier. The cast then narrows the value to the view type.
        val view = checkNotNull(paramsHolder.getOrNull(PlayerPagerFragmentView::class.java, "")) {
            "No value found for type ${PlayerPagerFragmentView::class.java}"
        } as PlayerPagerFragmentView
        return PlayerPagerFragmentPresenter(view)
    }

}
