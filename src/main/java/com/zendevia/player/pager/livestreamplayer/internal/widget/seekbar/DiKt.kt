/*
 * Declares the seek bar feature's DI scope, whose single module builds SeekBarViewModel with a
 * LocaleProvider resolved from the same scope; SeekBarView takes this scope to create its view
 * model.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar

import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation.SeekBarViewModel

internal val seekBarFeatureScope: DiScope = scope {
    module {
        viewModel {
            SeekBarViewModel(provide(createKey("", LocaleProvider::class.java), ParametersHolder()))
        }
    }
}
