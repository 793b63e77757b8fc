package com.zendevia.player.pager.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.zendevia.cta.FwCtaButtonView;
import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.common.widget.playpause.PlayPauseView;
import com.zendevia.player.common.widget.poll.presentation.PollView;
import com.zendevia.player.common.widget.question.presentation.QuestionView;
import com.zendevia.player.common.widget.subtitle.SubtitleView;
import com.zendevia.shopping.view.ShoppingOverlay;
import com.zendevia.shopping.view.productcards.ProductCardsView;

/**
 * View binding of the video player page (layout fw_video_player__video_player_fragment): every
 * view is looked up once in bind(), which fails naming the first id that is missing.
 */
public final class FwVideoPlayerVideoPlayerFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PlayPauseView btnPlayPause;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final FwCtaButtonView ctaButton;

    @NonNull
    public final PipAwareConstraintLayout pipAwareContainer;

    @NonNull
    public final PollView pollView;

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

    @NonNull
    public final FwPlayerCommonLayoutTitleBarBinding titleBar;

    @NonNull
    public final VideoPlayerView videoPlayerView;

    @NonNull
    public static FwVideoPlayerVideoPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwVideoPlayerVideoPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fw_video_player__video_player_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private FwVideoPlayerVideoPlayerFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull PlayPauseView btnPlayPause,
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
    public static FwVideoPlayerVideoPlayerFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_play_pause;
            PlayPauseView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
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
            View previousNextVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (previousNextVideoLayout == null) {
                break missingId;
            }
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
            FwPlayerCommonLayoutTitleBarBinding binding_titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(titleBar);

            id = R.id.video_player_view;
            VideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerView == null) {
                break missingId;
            }

            return new FwVideoPlayerVideoPlayerFragmentBinding((ConstraintLayout) rootView, btnPlayPause, container, ctaButton, pipAwareContainer, pollView, binding_previousNextVideoLayout, productCardsView, questionView, shoppingOverlay, subtitleView, binding_titleBar, videoPlayerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
