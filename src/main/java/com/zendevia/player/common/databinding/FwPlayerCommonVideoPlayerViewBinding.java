/*
 * Binds a video-player layout that is inflated straight into a parent given by the caller. inflate
 * attaches the layout to that parent and then binds the parent itself, so getRoot returns the
 * parent. bind then requires progress and then video_player_view among the root's descendants, and
 * throws naming the first one missing.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.android.exoplayer2.ui.PlayerView;
import com.zendevia.player.common.R;
import com.zendevia.uikit.widget.FwProgressBar;

public final class FwPlayerCommonVideoPlayerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FwProgressBar progress;

  @NonNull
  public final PlayerView videoPlayerView;

  private FwPlayerCommonVideoPlayerViewBinding(@NonNull View rootView,
      @NonNull FwProgressBar progress, @NonNull PlayerView videoPlayerView) {
    this.rootView = rootView;
    this.progress = progress;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Any View is accepted as root without a cast, because here the root is the caller's parent
   * rather than a view from this layout.
   */
  @NonNull
  public static FwPlayerCommonVideoPlayerViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.progress;
      FwProgressBar progress = (FwProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      PlayerView videoPlayerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // The root is stored exactly as passed in, which lets a parent of any class serve.
      return new FwPlayerCommonVideoPlayerViewBinding(rootView, progress, videoPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FwPlayerCommonVideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout is always attached; there is no detached overload.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent and returns parent, so the return
    // value is not needed.
    inflater.inflate(R.layout.fw_player_common__video_player_view, parent);
    // Binding the parent makes it the root held by this binding, and the lookups search everything
    // under it.
    return bind(parent);
  }
}
