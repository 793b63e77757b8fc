/*
 * Gives typed access to the child views of the ads player's fwai fragment layout. Either inflate
 * overload inflates that layout and passes the root to bind. bind looks up each child by id in a
 * fixed order and builds the object only when all seven are found; otherwise it throws, naming the
 * first id it could not find. The title bar and the previous/next row are held as their own nested
 * binding objects, not as bare views.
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
import com.zendevia.player.common.widget.adbadge.AdBadgeView;

public final class FwAdsPlayerFwaiFragmentBinding implements ViewBinding {
    /**
     * The layout root that getRoot hands back; bind fills it by casting the view it was given to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AdBadgeView adBadge;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final FwCtaButtonView ctaButton;

    @NonNull
    public final PipAwareConstraintLayout pipAwareContainer;

    /**
     * A binding over the included previous/next layout, so that layout's own children are reached
     * through this field's members.
     */
    @NonNull
    public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

    @NonNull
    public final FwPlayerCommonLayoutTitleBarBinding titleBar;

    @NonNull
    public final VideoPlayerView videoPlayerView;

    @NonNull
    public static FwAdsPlayerFwaiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build layout params from, and the root is
        // never attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FwAdsPlayerFwaiFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the layout root itself and not the
        // parent, which is the view bind needs; the parent, when given, still supplies layout
        // params, and the root is added to it by hand below.
        View root = inflater.inflate(R.layout.fw_ads_player__fwai_fragment, parent, false);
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

    private FwAdsPlayerFwaiFragmentBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull AdBadgeView adBadge,
                                           @NonNull ConstraintLayout container,
                                           @NonNull FwCtaButtonView ctaButton,
                                           @NonNull PipAwareConstraintLayout pipAwareContainer,
                                           @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout,
                                           @NonNull FwPlayerCommonLayoutTitleBarBinding titleBar,
                                           @NonNull VideoPlayerView videoPlayerView) {
        this.rootView = rootView;
        this.adBadge = adBadge;
        this.container = container;
        this.ctaButton = ctaButton;
        this.pipAwareContainer = pipAwareContainer;
        this.previousNextVideoLayout = previousNextVideoLayout;
        this.titleBar = titleBar;
        this.videoPlayerView = videoPlayerView;
    }

    @NonNull
    public static FwAdsPlayerFwaiFragmentBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup, so when a lookup fails and the block is left,
        // id still holds the id that was missing; e.g. if ad_badge and container resolve but
        // cta_button does not, the message names cta_button.
        int id;
        missingId: {
            id = R.id.ad_badge;
            AdBadgeView adBadge = ViewBindings.findChildViewById(rootView, id);
            if (adBadge == null) {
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

            id = R.id.previous_next_video_layout;
            // Looked up as a plain View because only its nested binding is kept; that binding's
            // own bind then looks up the included layout's children.
            View previousNextVideoLayout = ViewBindings.findChildViewById(rootView, id);
            if (previousNextVideoLayout == null) {
                break missingId;
            }
            FwPlayerCommonNextPreviousVideoBinding binding_previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayout);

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

            // Reached only after every lookup succeeded; the cast throws ClassCastException if the
            // view given to bind is not a ConstraintLayout.
            return new FwAdsPlayerFwaiFragmentBinding((ConstraintLayout) rootView, adBadge,
                    container, ctaButton, pipAwareContainer, binding_previousNextVideoLayout,
                    binding_titleBar, videoPlayerView);
        }
        // getResourceName turns the numeric id into its full resource name for the message, and
        // itself throws Resources.NotFoundException if those resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
