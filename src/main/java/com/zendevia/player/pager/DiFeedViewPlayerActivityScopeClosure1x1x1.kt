/*
 * Function object that ignores its parameters and always returns the Activity it was built with.
 */
package com.zendevia.player.pager

import android.app.Activity
import com.zendevia.di.common.ParametersHolder

internal class DiFeedViewPlayerActivityScopeClosure1x1x1(
    private val activity: Activity
) : (ParametersHolder) -> Activity {

    override fun invoke(it: ParametersHolder): Activity = activity
}
