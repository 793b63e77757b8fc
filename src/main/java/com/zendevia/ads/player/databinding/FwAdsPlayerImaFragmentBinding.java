/*
 * Gives typed access to the twelve required child views of the ads player's IMA fragment layout.
 * Compared with the fwai binding, it has no ad badge but adds a play/pause button, poll, question,
 * product cards, shopping overlay and subtitle views. The inflate overloads inflate the layout and
 * hand the root to bind, which checks each id in turn and builds the object only if none is
 * missing; the first missing id is reported in the thrown exception. The title bar and
 * previous/next row are wrapped in their own nested bindings, whose bind calls look up those
 * layouts' children.
 */
package com.zendevia.ads.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.ads.player.R;
import com.zendevia.cta.FwCtaButtonView;
import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.common.widget.playpause.PlayButtonView;
import com.zendevia.player.common.widget.poll.presentation.PollView;
import com.zendevia.player.common.widget.question.presentation.QuestionView;
import com.zendevia.player.common.widget.subtitle.SubtitleView;
import com.zendevia.shopping.view.ShoppingOverlay;
import com.zendevia.shopping.view.productcards.ProductCardsView;

/**
 * Instances come only from bind, as the constructor is private, so every public field has passed
 * bind's null check.
 */
public final class FwAdsPlayerImaFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot; holds the same view that was passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PlayButtonView btnPlayPause;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final FwCtaButtonView ctaButton;

    @NonNull
    public final PipAwareConstraintLayout pipAwareContainer;

    @NonNull
    public final PollView pollView;

    /**
     * Not a view but a nested binding; reach the row's buttons through its members.
     */
    @NonNull
    public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

    @NonNull
    public final ProductCardsView productCardsView;

    @NonNull
    public final QuestionView questionView;

    @NonNull
    public final ShoppingOverlay shoppingOverlay;

    @NonNull
    public final SubtitleView subtitleView;

    /**
     * Also a nested binding, wrapping the included title bar layout.
     */
    @NonNull
    public final FwPlayerCommonLayoutTitleBarBinding titleBar;

    @NonNull
    public final VideoPlayerView videoPlayerView;

    @NonNull
    public static FwAdsPlayerImaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the result has no layout params from any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwAdsPlayerImaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false here keeps the return value as the layout's own root; if the inflater attached
        // it, the parent would come back instead, and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.fw_ads_player__ima_fragment, parent, false);
        if (attachToParent) {
            // Attaching happens here, after inflation and before bind; only the root is added to
            // the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private FwAdsPlayerImaFragmentBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull PlayButtonView btnPlayPause,
                                          @NonNull ConstraintLayout container,
                                          @NonNull FwCtaButtonView ctaButton,
                                          @NonNull PipAwareConstraintLayout pipAwareContainer,
                                          @NonNull PollView pollView,
                                          @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout,
                                          @NonNull ProductCardsView productCardsView,
                                          @NonNull QuestionView questionView,
                                          @NonNull ShoppingOverlay shoppingOverlay,
                                          @NonNull SubtitleView subtitleView,
                                          @NonNull FwPlayerCommonLayoutTitleBarBinding titleBar,
                                          @NonNull VideoPlayerView videoPlayerView) {
        this.rootView = rootView;
        this.btnPlayPause = btnPlayPause;
        this.container = container;
        this.ctaButton = ctaButton;
        this.pipAwareContainer = pipAwareContainer;
        this.pollView = pollView;
        this.previousNextVideoLayout = previousNextVideoLayout;
        this.productCardsView = productCardsView;
        this.questionView = questionView;
        this.shoppingOverlay = shoppingOverlay;
        this.subtitleView = subtitleView;
        this.titleBar = titleBar;
        this.videoPlayerView = videoPlayerView;
    }

    @NonNull
    public static FwAdsPlayerImaFragmentBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, which is the one reported if the labeled block
        // is left early.
        int id;
        missingId: {
            id = R.id.btn_play_pause;
            // ViewBindings.findChildViewById searches the root's descendants and returns null when
            // none has this id, which sends control to the throw after the block.
            PlayButtonView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.cta_button;
            FwCtaButtonView ctaButton = ViewBindings.findChildViewById(rootView, id);
            if (ctaButton == null) {
                break missingId;
            }

            id = R.id.pip_aware_container;
            PipAwareConstraintLayout pipAwareContainer = ViewBindings.findChildViewById(rootView, id);
            if (pipAwareContainer == null) {
                break missingId;
            }

            id = R.id.pollView;
            PollView pollView = ViewBindings.findChildViewById(rootView, id);
            if (pollView == null) {
                break missingId;
            }

            id = R.id.previous_next_video_layout;
            // Typed as View because the field keeps only the binding made from it on the next
            // line.
            View previousNextVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (previousNextVideoLayout == null) {
                break missingId;
            }
            // Runs the nested layout's own lookups; if one of those children is missing, that bind
            // throws before the remaining ids here are checked.
            FwPlayerCommonNextPreviousVideoBinding binding_previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayout);

            id = R.id.productCardsView;
            ProductCardsView productCardsView = ViewBindings.findChildViewById(rootView, id);
            if (productCardsView == null) {
                break missingId;
            }

            id = R.id.questionView;
            QuestionView questionView = ViewBindings.findChildViewById(rootView, id);
            if (questionView == null) {
                break missingId;
            }

            id = R.id.shopping_overlay;
            ShoppingOverlay shoppingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (shoppingOverlay == null) {
                break missingId;
            }

            id = R.id.subtitleView;
            SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            // As with the previous/next row, a missing child inside the title bar layout makes
            // this call throw first.
            FwPlayerCommonLayoutTitleBarBinding binding_titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(titleBar);

            id = R.id.video_player_view;
            VideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerView == null) {
                break missingId;
            }

            // Only reached when all twelve lookups succeeded; casting a root that is not a
            // ConstraintLayout throws ClassCastException.
            return new FwAdsPlayerImaFragmentBinding((ConstraintLayout) rootView, btnPlayPause,
                    container, ctaButton, pipAwareContainer, pollView, binding_previousNextVideoLayout,
                    productCardsView, questionView, shoppingOverlay, subtitleView, binding_titleBar,
                    videoPlayerView);
        }
        // Converts the last assigned id to its resource name; e.g. if every view up to pollView
        // resolves but previous_next_video_layout does not, the message names
        // previous_next_video_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
