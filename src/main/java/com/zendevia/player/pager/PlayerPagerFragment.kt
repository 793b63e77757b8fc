package com.zendevia.player.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.pager.databinding.FwPlayerPagerFragmentPlayerPagerBinding
import com.zendevia.player.pager.internal.PlayerPagerFragmentPresenter
import com.zendevia.player.pager.internal.PlayerPagerFragmentView

/**
 * The player activity's pager screen: hosts the [PlayerPagerView] under the activity's DI scope and
 * starts it at the content index it was created with.
 */
internal class PlayerPagerFragment : Fragment(), PlayerPagerFragmentView {

    private var _binding: FwPlayerPagerFragmentPlayerPagerBinding? = null
    private val binding: FwPlayerPagerFragmentPlayerPagerBinding
        get() = checkNotNull(_binding)

    private val presenter = PlayerPagerFragmentPresenter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FwPlayerPagerFragmentPlayerPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onCreate(requireArguments().getInt(INIT_CONTENT_INDEX_ARG, 0))
    }

    override fun initialize(index: Int) {
        // The pager's scope hangs below the hosting activity's scope.
        val parentScopeId = (activity as? ScopeComponent)?.scope?.scopeId ?: GlobalDiScope.scopeId
        binding.playerPagerView.initialize(
            viewLifecycleOwner,
            childFragmentManager,
            parentScopeId,
            index,
        ) { presenter.onCloseButtonClicked() }
    }

    override fun close() {
        activity?.finish()
    }

    /**
     * Hides the pager from accessibility services while something covers it.
     */
    fun enableAccessibility(enabled: Boolean) {
        _binding?.root?.importantForAccessibility = if (enabled) {
            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val INIT_CONTENT_INDEX_ARG = "init_content_index_arg"

        fun newInstance(initContentIndex: Int): PlayerPagerFragment = PlayerPagerFragment().apply {
            arguments = bundleOf(INIT_CONTENT_INDEX_ARG to initContentIndex)
        }
    }
}
