/*
 * Builds the viewer-count widget's dependency scope: a repository backed by the livestream
 * viewer-count data source, and a view model built from a locale provider and that repository.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount

import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.viewModel
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data.ViewerCountRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation.ViewerCountViewModel

internal fun getViewerCountFeatureScope(): DiScope {
    return scope {
        module {
            singleProvide<ViewerCountRepository> {
                ViewerCountRepositoryImpl(provide<LivestreamViewerCountDataSource>())
            }

            // The view model resolves the repository by its interface type, getting the
            // ViewerCountRepositoryImpl registered above; the locale provider and data source are
            // not registered here.
            viewModel<ViewerCountViewModel> {
                ViewerCountViewModel(
                    provide<LocaleProvider>(),
                    provide<ViewerCountRepository>(),
                )
            }
        }
    }
}
