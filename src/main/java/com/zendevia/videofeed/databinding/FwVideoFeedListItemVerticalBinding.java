/*
 * Holds typed references to the views of the vertical list-item layout: a ConstraintLayout root
 * containing ad and live badges, two included title rows, a cover view, a play button, a player
 * view and a thumbnail. inflate creates the views and forwards the root to bind. bind resolves
 * every child by ID in a set order and returns a binding only when all are present; otherwise it
 * throws a NullPointerException naming the first missing ID.
 */
package com.zendevia.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.videoPlayer.LightVideoPlayerView;
import com.zendevia.player.common.widget.adbadge.AdBadgeView;
import com.zendevia.player.common.widget.livebadge.LiveBadgeView;
import com.zendevia.uikit.FireworkImageView;
import com.zendevia.videofeed.R;

public final class FwVideoFeedListItemVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdBadgeView adBadge;

  /**
   * Binding of an included title row; that row's root has to be a TextView.
   */
  @NonNull
  public final FwVideoFeedLayoutTitleBinding includeStackedTitle;

  @NonNull
  public final FwVideoFeedLayoutTitleBinding includeTitle;

  @NonNull
  public final LiveBadgeView liveBadge;

  /**
   * Not looked up by ID: this is the root itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final View pipCover;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final LightVideoPlayerView playerView;

  @NonNull
  public final FireworkImageView thumbnail;

  @NonNull
  public static FwVideoFeedListItemVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwVideoFeedListItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root instead of the parent, which
    // bind needs; a given parent still shapes the layout params, and attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fw_video_feed__list_item_vertical, parent, false);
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

  private FwVideoFeedListItemVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdBadgeView adBadge, @NonNull FwVideoFeedLayoutTitleBinding includeStackedTitle,
      @NonNull FwVideoFeedLayoutTitleBinding includeTitle, @NonNull LiveBadgeView liveBadge,
      @NonNull ConstraintLayout parentLayout, @NonNull View pipCover,
      @NonNull ImageView playButton, @NonNull LightVideoPlayerView playerView,
      @NonNull FireworkImageView thumbnail) {
    this.rootView = rootView;
    this.adBadge = adBadge;
    this.includeStackedTitle = includeStackedTitle;
    this.includeTitle = includeTitle;
    this.liveBadge = liveBadge;
    this.parentLayout = parentLayout;
    this.pipCover = pipCover;
    this.playButton = playButton;
    this.playerView = playerView;
    this.thumbnail = thumbnail;
  }

  @NonNull
  public static FwVideoFeedListItemVerticalBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the break skips the return, and id still holds the ID that failed; if the
    // thumbnail alone is absent, id is R.id.thumbnail and the message names it.
    missingId: {
      id = R.id.ad_badge;
      AdBadgeView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.include_stacked_title;
      View includeStackedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeStackedTitle == null) {
        break missingId;
      }
      // The nested bind runs right after the lookup, so an include whose root is not a TextView
      // throws ClassCastException here, ahead of the remaining checks.
      FwVideoFeedLayoutTitleBinding binding_includeStackedTitle = FwVideoFeedLayoutTitleBinding.bind(includeStackedTitle);

      id = R.id.include_title;
      View includeTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      FwVideoFeedLayoutTitleBinding binding_includeTitle = FwVideoFeedLayoutTitleBinding.bind(includeTitle);

      id = R.id.live_badge;
      LiveBadgeView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      // The root cast here needs no lookup and cannot reach the missing-ID path; a root of another
      // type throws ClassCastException.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.pip_cover;
      View pipCover = ViewBindings.findChildViewById(rootView, id);
      if (pipCover == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playerView;
      LightVideoPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      FireworkImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new FwVideoFeedListItemVerticalBinding((ConstraintLayout) rootView, adBadge,
          binding_includeStackedTitle, binding_includeTitle, liveBadge, parentLayout, pipCover,
          playButton, playerView, thumbnail);
    }
    // Reached only by a break; the numeric ID is turned into its resource name so the message says
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
