/*
 * Shows or hides the paused overlay according to the view model's UI state. The layout is inflated
 * into this FrameLayout at construction, but nothing is observed until init runs, and init needs a
 * LifecycleOwner in the view tree. init binds DI to the view lifecycle, then collects state in
 * that owner's lifecycle scope and stops when the owner is destroyed.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewPausedBinding
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.pausedFeatureScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class PausedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ViewScopeComponent {
    override val view: View = this
    override val scope: DiScope = pausedFeatureScope

    /**
     * Resolved on first access, which happens in init's collector after DI has been bound.
     */
    private val viewModel: PausedViewModel by SynchronizedLazyImpl({
        val key = createKey(qualifier = "", clazz = PausedViewModel::class.java)
        val viewModelProviderFactory = summonFactory(
            key = key,
            parametersHolder = ParametersHolder()
        ) as ViewModelProvider.Factory

        // Fails with IllegalArgumentException when no owner is found up the view tree.
        val viewModelStoreOwner = view.findNearestViewModelStoreOwner()
            ?: throw java.lang.IllegalArgumentException("Cannot find ViewModelStoreOwner")
        // Keyed by the scope id, so views with the same scope under the same store owner share one
        // view model.
        ViewModelProvider(viewModelStoreOwner, viewModelProviderFactory)[key.getViewModelKey(scope.scopeId), PausedViewModel::class.java]
    }, null)
    private val binding = FwLivestreamPlayerViewPausedBinding
        .inflate(LayoutInflater.from(context), this, true)

    override fun bindDiToViewLifecycle() {
        super<ViewScopeComponent>.bindDiToViewLifecycle()
    }

    fun init() {
        // Looked up first, so a missing owner throws before DI is bound.
        val lifecycleOwner = view.findViewTreeLifecycleOwner() ?: throw IllegalArgumentException("Cannot find LifecycleOwner")
        bindDiToViewLifecycle()

        lifecycleOwner.lifecycleScope.launch {
            // When a newer state arrives, collectLatest cancels any unfinished work for the older
            // one.
            viewModel.uiState.collectLatest { uiState ->
                binding.pausedContainer.isVisible = uiState.isPausedVisible
            }
        }
    }

    override fun onScopeUnBinding() {
        super<ViewScopeComponent>.onScopeUnBinding()
    }

    override fun unbindDi() {
        super<ViewScopeComponent>.unbindDi()
    }
}
