/*
 * Shows the player's "more options" sheet for one feed element and turns its taps into view-model
 * events. The fragment receives the element, the player mode and some flags as arguments, then
 * builds its view model through a DI factory keyed by the fragment's scope. It collects the view
 * model's action and state flows for as long as the view exists. When a state arrives,
 * buildOptionMenu turns it into a top-level entry list and a subtitle sub-list and sends both back
 * as an event. Every adapter click callback and button tap is likewise forwarded to the view model
 * as a UiEvent. The binding is only valid between onCreateView and onDestroyView.
 */
package com.zendevia.player.pager.optionmenu

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.zendevia.common.PlayerMode
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.ScopeAwareDialogFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.imageloading.ImageViewShape
import com.zendevia.player.common.makeFullScreen
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.pager.R
import com.zendevia.player.pager.databinding.FwPlayerPagerFragmentOptionMenuSheetBinding
import com.zendevia.player.pager.optionmenu.internal.MoreOptionsType
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSelectionItem
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSheetViewModel
import com.zendevia.utility.setOnSingleClick
import java.io.Serializable
import kotlinx.coroutines.launch
import com.zendevia.player.common.R as CommonR
import com.zendevia.uikit.R as UikitR

class OptionMenuSheetDialogFragment : ScopeAwareDialogFragment(), OptionMenuAdapter.OnMoreOptionItemClickListener {
    override val scope: DiScope = shareDialogFragmentScope
    private val localeProvider: LocaleProvider by SynchronizedLazyImpl<LocaleProvider>(
        OptionMenuSheetDialogFragmentSpecialInlinedLazyInjectDefaultClosure(this, "", ParametersHolder()),
        null,
    )
    /**
     * checkNotNull throws IllegalStateException if this is read before onCreateView or after
     * onDestroyView, so callers from flow collectors must run within the view lifetime.
     */
    internal val binding: FwPlayerPagerFragmentOptionMenuSheetBinding
        get() = checkNotNull(_binding)
    private var _binding: FwPlayerPagerFragmentOptionMenuSheetBinding? = null
    /**
     * Kotlin lazy keeps the first instance, so the locale is read once on first access. Because
     * the adapter is a fragment field, it also survives view recreation.
     */
    internal val adapter: OptionMenuAdapter by lazy {
        OptionMenuAdapter(localeProvider.getLocale(), this)
    }
    /**
     * Assigned in onViewCreated. buildOptionMenu and the adapter listener callbacks throw
     * UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var viewModel: OptionMenuSheetViewModel
    private val moreOptionsViewHelper: MoreOptionsViewHelper by SynchronizedLazyImpl<MoreOptionsViewHelper>(
        OptionMenuSheetDialogFragmentSpecialInlinedLazyInjectDefaultClosure2(this, "", ParametersHolder()),
        null,
    )
    private val imageLoader: ImageLoader by SynchronizedLazyImpl<ImageLoader>(
        OptionMenuSheetDialogFragmentSpecialInlinedLazyInjectDefaultClosure3(this, "", ParametersHolder()),
        null,
    )
    /**
     * Copied from the arguments in onViewCreated and read in onResume.
     */
    private var requestAccessibilityFocus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A translucent theme with no title bar lets the sheet draw over the player.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FwPlayerPagerFragmentOptionMenuSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // The binding is cleared before super, and the helper is told the options closed, pairing
        // the true sent in onViewCreated.
        _binding = null
        moreOptionsViewHelper.onMoreOptionsVisibilityChanged(false)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Only the root itself leaves the accessibility tree; NO does not hide descendants, so the
        // sheet's children stay reachable.
        ViewCompat.setImportantForAccessibility(binding.root, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)

        moreOptionsViewHelper.onMoreOptionsVisibilityChanged(true)
        // The typed getSerializable overload is only available from API 33
        val feedElementArg: Serializable? =
            arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getSerializable(FEED_ELEMENT_ARG, Serializable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getSerializable(FEED_ELEMENT_ARG) as? Serializable
                }
            }
        // A missing argument throws IllegalArgumentException. A value that is not a FeedElement
        // throws ClassCastException at the cast.
        val feedElement =
            requireNotNull(feedElementArg) { "Cannot proceed without feed element!" } as FeedElement

        // Falls back to false when there are no arguments.
        requestAccessibilityFocus = arguments?.getBoolean(REQUEST_ACCESSIBILITY_FOCUS_ARG, false) ?: false

        val playerModeArg: Serializable? =
            arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getSerializable(PLAYER_MODE_ARG, Serializable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    args.getSerializable(PLAYER_MODE_ARG) as? Serializable
                }
            }
        val playerMode =
            requireNotNull(playerModeArg) { "Cannot proceed without player mode!" } as PlayerMode

        // FIT_MODE clips the container to the outline of its fit-mode background. Every other mode
        // uses the full-bleed background and makeFullScreen.
        if (playerMode == PlayerMode.FIT_MODE) {
            binding.container.run {
                setBackgroundResource(UikitR.drawable.fw__bg_player_share_sheet_fit_mode)
                clipToOutline = true
            }
        } else {
            binding.container.run {
                setBackgroundResource(UikitR.drawable.fw__bg_player_share_sheet_fullbleed)
                makeFullScreen()
            }
        }

        val fireworkLogoUrl =
            getString(CommonR.string.fw_player_common__firework_branding_logo_url)

        // The feed element and logo URL are handed to the view-model factory as DI parameters.
        val parametersHolder =
            ParametersHolder(
                listOf(
                    DiParameter(feedElement),
                    DiParameter(fireworkLogoUrl),
                ),
            )
        // The ViewModel key is combined with the scope id. A recreated fragment in the same scope
        // therefore gets back the same instance from this fragment's ViewModelStore.
        val key = createKey("", OptionMenuSheetViewModel::class.java)
        val factory = summonFactory(key, parametersHolder) as ViewModelProvider.Factory
        viewModel =
            ViewModelProvider(this, factory)
                .get(key.getViewModelKey(scope.scopeId), OptionMenuSheetViewModel::class.java)

        // The adapter is attached before the flows start, so state emissions find it already in
        // place.
        binding.moreOptionsContainer.menuRecyclerView.adapter = adapter

        // Both collectors run in the view lifecycle scope and are cancelled when the view is
        // destroyed.
        observeUiActionFlow()
        observeUiStateFlow(feedElement)

        binding.ivPoweredBy.setOnSingleClick { viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnBrandingLogoClicked) }

        binding.btnBack.setOnSingleClick {
            viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnBackButtonClicked(adapter.optionMenuScreenType))
        }

        // A tap on the root, outside the content, is reported as an empty-area click.
        binding.root.setOnSingleClick { viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnEmptyAreaClicked) }
    }

    private fun observeUiActionFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiActionsFlow.collect(
                OptionMenuSheetDialogFragmentObserveUiActionFlowClosure1x1(this@OptionMenuSheetDialogFragment),
            )
        }
    }

    private fun observeUiStateFlow(feedElement: FeedElement) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiStatesFlow.collect(
                OptionMenuSheetDialogFragmentObserveUiStateFlowClosure1x1(
                    this@OptionMenuSheetDialogFragment,
                    feedElement,
                ),
            )
        }
    }

    /**
     * Dividers are added only for two or more items: one item gets none, three items get
     * separators between them.
     */
    internal fun recyclerViewDecorator(optionItemCount: Int) {
        if (optionItemCount > 1) {
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                val dividerDrawable =
                    ContextCompat.getDrawable(requireContext(), R.drawable.fw_player_pager_recycler_view_divider)
                // The !! throws if the divider drawable cannot be resolved.
                setDrawable(dividerDrawable!!)
            }
            binding.moreOptionsContainer.menuRecyclerView.addItemDecoration(divider)
        }
    }

    /**
     * Exactly one of the two image views is visible. The badge variant binds through its own view,
     * while the plain one loads a circular image.
     */
    internal fun showLogo(logoUrl: String) {
        val showLiveBadge = arguments?.getBoolean(SHOW_LIVE_BADGE, false) ?: false
        binding.imgLogo.isGone = showLiveBadge
        binding.imgLogoWithBadge.isVisible = showLiveBadge
        if (showLiveBadge) {
            binding.imgLogoWithBadge.bind(imageLoader, logoUrl)
        } else {
            showLogoImage(logoUrl)
        }
    }

    private fun showLogoImage(logoUrl: String) {
        val imageConfig =
            ImageLoaderConfig.Builder()
                .imageViewShape(ImageViewShape.Circular(true))
                .build()
        imageLoader.load(logoUrl, binding.imgLogo, imageConfig)
    }

    /**
     * Builds the entry list for the first screen and the subtitle list for the sub-screen.
     * Example: share and subtitle buttons visible, no live caption, and a Video with two subtitles
     * gives entries [SHARE, SUBTITLE] and subtitles [DEFAULT, LANGUAGE, LANGUAGE, OFF].
     */
    internal fun buildOptionMenu(
        uiState: OptionMenuSheetViewModel.UiState,
        feedElement: FeedElement,
    ) {
        val entryList = mutableListOf<OptionMenuSelectionItem>()
        val subtitleList = mutableListOf<OptionMenuSelectionItem>()

        if (uiState.isShareButtonVisible) {
            entryList.add(OptionMenuSelectionItem(MoreOptionsType.SHARE))
        }

        // In live-caption mode the sub-list always holds the single LIVE_CAPTION_OPTION, even when
        // the entry button is hidden.
        if (uiState.isLiveCaption) {
            if (uiState.isSubtitleButtonVisible) {
                entryList.add(OptionMenuSelectionItem(MoreOptionsType.LIVE_CAPTION))
            }
            subtitleList.add(OptionMenuSelectionItem(MoreOptionsType.LIVE_CAPTION_OPTION))
        } else {
            if (uiState.isSubtitleButtonVisible) {
                entryList.add(OptionMenuSelectionItem(MoreOptionsType.SUBTITLE))
            }

            // As a when expression with no else, this must cover every FeedElement type, so any
            // new subtype needs a branch here.
            val subtitles =
                when (feedElement) {
                    is Video -> feedElement.videoSubtitles
                    is Livestream -> feedElement.videoSubtitles
                    is ShowroomLivestream -> feedElement.videoSubtitles
                    is BetweenVideoAd -> listOf()
                }

            // DEFAULT comes first and OFF last, with one LANGUAGE row per subtitle locale in
            // between. A BetweenVideoAd yields just DEFAULT and OFF.
            subtitleList.add(OptionMenuSelectionItem(MoreOptionsType.DEFAULT))
            subtitles.forEach {
                subtitleList.add(OptionMenuSelectionItem(MoreOptionsType.LANGUAGE, it.locale))
            }
            subtitleList.add(OptionMenuSelectionItem(MoreOptionsType.OFF))
        }

        // The lists are not given to the adapter here; the view model receives them and decides
        // what is shown.
        viewModel.onUiEvent(
            OptionMenuSheetViewModel.UiEvent.OnOptionMenuClicked(entryList, subtitleList),
        )
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so focus returns to the caption each time
        // the sheet comes back.
        if (requestAccessibilityFocus) {
            binding.tvCaption.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
    }

    /**
     * Each listener callback below only wraps the click in the matching UiEvent; the view model
     * owns all resulting behaviour.
     */
    override fun onSubtitleItemClick() {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnSubtitleSelectionClicked)
    }

    override fun onSubtitleOff() {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnSubtitleVisibilityChanged(false))
    }

    override fun onLiveCaptionOptionChanged(checked: Boolean) {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnLiveCaptionOptionChanged(checked))
    }

    override fun onSubtitleDefault() {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnSubtitleDefaultClicked)
    }

    override fun onSubtitleChangeLanguage(language: String) {
        viewModel.onUiEvent(
            OptionMenuSheetViewModel.UiEvent.OnSubtitleLanguageChanged(language),
        )
    }

    override fun onShareItemClick() {
        viewModel.onUiEvent(OptionMenuSheetViewModel.UiEvent.OnShareButtonClicked)
    }

    companion object {
        private const val FEED_ELEMENT_ARG = "feed_element_arg"
        private const val REQUEST_ACCESSIBILITY_FOCUS_ARG = "request_accessibility_focus_arg"
        private const val PLAYER_MODE_ARG = "player_mode_arg"
        private const val SHOW_LIVE_BADGE = "show_live_badge"

        /**
         * showLiveBadge follows a defaulted parameter and has no default itself, so callers that
         * skip requestAccessibilityFocus must pass it by name.
         */
        fun newInstance(
            parentScopeId: String,
            feedElement: FeedElement,
            playerMode: PlayerMode,
            requestAccessibilityFocus: Boolean = false,
            showLiveBadge: Boolean,
        ): OptionMenuSheetDialogFragment =
            OptionMenuSheetDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        // The parent scope id is stored under this literal key, separate from the
                        // private constants below.
                        putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                        putSerializable(FEED_ELEMENT_ARG, feedElement)
                        putSerializable(PLAYER_MODE_ARG, playerMode)
                        // The flag is written as a Serializable Boolean. getBoolean in
                        // onViewCreated still reads it, because Bundle casts the stored value to
                        // Boolean.
                        putSerializable(REQUEST_ACCESSIBILITY_FOCUS_ARG, requestAccessibilityFocus)
                        putBoolean(SHOW_LIVE_BADGE, showLiveBadge)
                    }
            }
    }
}
