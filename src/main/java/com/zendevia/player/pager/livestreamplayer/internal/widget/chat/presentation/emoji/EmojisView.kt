/*
 * Shows a horizontal bar of preset emojis and sends each tapped one through EmojisViewModel, which
 * also drives the bar's visibility via uiState. init must run after the view is attached under a
 * LifecycleOwner: it binds DI, sets up the adapter, starts collecting uiState, then calls
 * onInitialized. hide and toggleVisibility only delegate to the view model.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewEmojisBinding
import kotlinx.coroutines.launch

class EmojisView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    /**
     * Created on first use, so the view must already be in a tree with a ViewModelStoreOwner; the
     * store key includes the scope id.
     */
    private val viewModel by lazy {
        val vmKey = createKey("", EmojisViewModel::class.java)
        val viewModelFactory = summonFactory(this, vmKey, ParametersHolder()) as ViewModelProvider.Factory
        val storeOwner = requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" }
        ViewModelProvider(
            owner = storeOwner,
            factory = viewModelFactory
        )[getViewModelKey(vmKey, scope.scopeId), EmojisViewModel::class.java]
    }

    /**
     * Inflates with attachToParent true, so the emoji layout becomes a child of this FrameLayout.
     */
    private val binding = FwLivestreamPlayerViewEmojisBinding.inflate(LayoutInflater.from(context), this, true)

    private fun setupEmojis(onEmojiSent: (() -> Unit)?) {
        binding.emojis.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Each tap sends the emoji through the view model first, then calls the optional
        // onEmojiSent hook.
        binding.emojis.adapter = EmojisAdapter(EMOJIS_LIST) {
            viewModel.onSendClicked(it)
            onEmojiSent?.invoke()
        }
    }

    fun init(onEmojiSent: (() -> Unit)? = null) {
        // Throws if the view is not yet attached under a LifecycleOwner.
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) {
            "Cannot find LifecycleOwner"
        }
        bindDiToViewLifecycle()

        setupEmojis(onEmojiSent)

        // Collection ends when the owner's lifecycleScope is cancelled.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { uiState ->
                binding.emojis.isVisible = uiState.isVisible
            }
        }

        viewModel.onInitialized()
    }

    fun hide() {
        viewModel.onHide()
    }

    override fun onScopeUnBinding() {
        // Detaching the adapter when the DI scope unbinds releases the rows and their click
        // lambdas.
        binding.emojis.adapter = null
    }

    fun toggleVisibility() {
        viewModel.onToggleVisibility()
    }

    companion object {
        private val EMOJIS_LIST = listOf("\u2764\uFE0F", "\uD83D\uDC4F", "\uD83D\uDE0D", "\uD83D\uDC4B", "\uD83C\uDF89\uFE0F")
    }
}
