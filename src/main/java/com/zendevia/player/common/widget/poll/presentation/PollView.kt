/*
 * Shows a poll as a prompt above a list of options and forwards taps on either to PollViewModel.
 * Call init only after the view sits under a lifecycle owner. It stores isPermanent, binds DI,
 * then builds the list, and only after that starts two collectors on the owner's lifecycleScope.
 * The uiState collector drives visibility, prompt text, adapter data and collapse. The actions
 * collector reports answers to the caller.
 */
package com.zendevia.player.common.widget.poll.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.R
import com.zendevia.player.common.databinding.FwPlayerCommonViewPollBinding
import com.zendevia.player.common.widget.poll.pollFeatureScope
import kotlinx.coroutines.launch

internal class PollView :
    FrameLayout,
    ViewScopeComponent {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    private val binding = FwPlayerCommonViewPollBinding.inflate(LayoutInflater.from(context), this, true)

    override val view: View = this

    /**
     * Lazy and reads isPermanent, so it must first be touched after init has set that flag; an
     * earlier access would build the scope with false.
     */
    override val scope: DiScope by lazy { pollFeatureScope(isPermanent) }
    private val viewModel: PollViewModel by lazyViewModel()

    private val localeProvider: LocaleProvider by lazyInject()

    /**
     * Assigned in setupUi, which runs before the state collector starts, so the collector never
     * sees it uninitialized.
     */
    private lateinit var pollOptionAdapter: PollOptionAdapter

    private var isPermanent: Boolean = false

    fun init(
        widthRatio: Float = 1f,
        isPermanent: Boolean,
        onVisibilityChanged: (Boolean) -> Unit = { },
        onPollAnswered: (String) -> Unit = { },
    ) {
        // Throws when the view has no lifecycle owner in its tree, for example before it is
        // attached.
        val owner = findViewTreeLifecycleOwner()
            ?: throw IllegalArgumentException("Cannot find LifecycleOwner".toString())

        // Set before anything reads scope, since the scope's lazy initializer uses it.
        this.isPermanent = isPermanent

        bindDiToViewLifecycle()

        setupUi(widthRatio)

        owner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                if (binding.root.isVisible != state.isVisible) {
                    onVisibilityChanged.invoke(state.isVisible)
                }

                binding.root.isVisible = state.isVisible

                // Once tallied, the prompt is replaced by a fixed thanks string.
                if (state.isTally) {
                    binding.prompt.setText(R.string.fw_player_common__poll_thanks)
                } else {
                    binding.prompt.text = state.prompt
                }

                pollOptionAdapter.setData(
                    data = state.options,
                    isTally = state.isTally,
                    total = state.total
                )

                // Collapsing hides only the options; the prompt stays visible and its click calls
                // onPromptClicked.
                binding.optionsRecyclerView.isVisible = state.isCollapsed.not()
            }
        }

        owner.lifecycleScope.launch {
            viewModel.actions.collect { action ->
                when (action) {
                    is PollViewModel.Action.PollAnswered -> onPollAnswered.invoke(action.selectedOption)
                }
            }
        }
    }

    private fun setupUi(widthRatio: Float) {
        // Ratios outside the open range (0, 1), including the default 1, keep the layout's own
        // width. For example, a 1080 px screen with margins of 16 and 16 at a ratio of 0.5 gives
        // 1048 × 0.5 = 524 px.
        if (widthRatio > 0f && widthRatio < 1f) {
            // Scale the width left after the container's horizontal margins
            val screenWidth = resources.displayMetrics.widthPixels
            val availableWidth =
                screenWidth - binding.container.marginStart - binding.container.marginEnd
            binding.container.layoutParams.width = (availableWidth * widthRatio).toInt()
        }

        pollOptionAdapter = PollOptionAdapter(localeProvider) { id ->
            viewModel.onPollOptionClicked(id)
        }

        binding.optionsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = pollOptionAdapter
        }

        binding.prompt.setOnClickListener {
            viewModel.onPromptClicked()
        }
    }

    fun requestExpand() {
        viewModel.onExpandRequested()
    }
}
