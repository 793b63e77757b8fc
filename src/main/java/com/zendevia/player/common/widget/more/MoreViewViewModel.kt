package com.zendevia.player.common.widget.more

import androidx.lifecycle.ViewModel
import com.zendevia.common.widget.WidgetImage

/**
 * The "more" button's view model: the custom icon the host app set for it, null for the default.
 */
internal class MoreViewViewModel(val buttonIcon: WidgetImage?) : ViewModel()
