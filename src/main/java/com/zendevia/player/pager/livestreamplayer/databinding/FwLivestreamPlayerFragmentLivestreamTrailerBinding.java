/*
 * Holds references to the views of the livestream trailer fragment layout: a video player,
 * play/pause button, countdown, picture-in-picture aware container, and two nested bindings. The
 * inflate overloads inflate the layout, optionally add it to a parent, and pass the root to bind.
 * bind resolves each required child by id in a fixed order and stops at the first one that is
 * absent. The previous/next video layout and the title bar are wrapped in bindings from the common
 * player package, so their children are checked too. On success it builds the instance with the
 * root cast to ConstraintLayout.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.databinding.FwPlayerCommonLayoutTitleBarBinding;
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.common.videoPlayer.VideoPlayerView;
import com.zendevia.player.common.widget.playpause.PlayButtonView;
import com.zendevia.player.pager.livestreamplayer.R;
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownView;

public final class FwLivestreamPlayerFragmentLivestreamTrailerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayButtonView btnPlayPause;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CountDownView countDown;

  @NonNull
  public final PipAwareConstraintLayout pipAwareContainer;

  @NonNull
  public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

  /**
   * This uses the common player title bar binding, so the views it exposes are those of the common
   * layout, not the live screen's own title bar binding.
   */
  @NonNull
  public final FwPlayerCommonLayoutTitleBarBinding titleBar;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  private FwLivestreamPlayerFragmentLivestreamTrailerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayButtonView btnPlayPause, @NonNull ConstraintLayout container,
      @NonNull CountDownView countDown, @NonNull PipAwareConstraintLayout pipAwareContainer,
      @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout,
      @NonNull FwPlayerCommonLayoutTitleBarBinding titleBar,
      @NonNull VideoPlayerView videoPlayerView) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.container = container;
    this.countDown = countDown;
    this.pipAwareContainer = pipAwareContainer;
    this.previousNextVideoLayout = previousNextVideoLayout;
    this.titleBar = titleBar;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLivestreamTrailerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLivestreamTrailerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with the parent but not attached, so the root gets layout params from
    // the parent. It is attached only below, and only when asked; attachToParent true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fw_livestream_player__fragment_livestream_trailer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentLivestreamTrailerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is set before each search so that a break leaves it naming the absent view. Because
      // btn_play_pause is checked first, a layout missing every view reports btn_play_pause.
      id = R.id.btn_play_pause;
      PlayButtonView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.countDown;
      CountDownView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.pip_aware_container;
      PipAwareConstraintLayout pipAwareContainer = ViewBindings.findChildViewById(rootView, id);
      if (pipAwareContainer == null) {
        break missingId;
      }

      id = R.id.previous_next_video_layout;
      View previousNextVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (previousNextVideoLayout == null) {
        break missingId;
      }
      // The nested bind runs immediately. If one of that layout's own children is missing, it
      // throws its own error here before title_bar and video_player_view are checked.
      FwPlayerCommonNextPreviousVideoBinding binding_previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayout);

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Wrapped the same way as the previous/next layout. A nested failure here hides any absence
      // of video_player_view.
      FwPlayerCommonLayoutTitleBarBinding binding_titleBar = FwPlayerCommonLayoutTitleBarBinding.bind(titleBar);

      id = R.id.video_player_view;
      VideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // This is reached only when all seven lookups have succeeded. The cast fails with
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FwLivestreamPlayerFragmentLivestreamTrailerBinding((ConstraintLayout) rootView,
          btnPlayPause, container, countDown, pipAwareContainer, binding_previousNextVideoLayout,
          binding_titleBar, videoPlayerView);
    }
    // Runs only after a break. For example, if countDown is absent, id holds R.id.countDown, and
    // the button and container already found are discarded before the exception names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
