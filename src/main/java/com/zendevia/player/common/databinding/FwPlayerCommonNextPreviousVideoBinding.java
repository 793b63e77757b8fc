/*
 * Binds a next/previous video layout: a ConstraintLayout root with a container, an image and an
 * arrow image for each direction, plus a guideline. bind looks up seven children in a fixed order:
 * both arrows, both images, the guideline, then the two containers. It throws on the first one not
 * found, naming its resource. Both inflate overloads only build the view tree and delegate to
 * bind, so inflating and binding an existing view run the same checks.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.R;

public final class FwPlayerCommonNextPreviousVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArrowNextVideo;

  @NonNull
  public final ImageView imgArrowPrevVideo;

  @NonNull
  public final ImageView imgNextVideo;

  @NonNull
  public final ImageView imgPrevVideo;

  /**
   * The Guideline is bound like any other child, so a layout without it fails binding even though
   * a guideline draws nothing.
   */
  @NonNull
  public final Guideline leftGuideLine;

  @NonNull
  public final ConstraintLayout nextVideoContainer;

  @NonNull
  public final ConstraintLayout prevVideoContainer;

  @NonNull
  public static FwPlayerCommonNextPreviousVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonNextPreviousVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from the parent, while
    // adding it is left to the step below.
    View root = inflater.inflate(R.layout.fw_player_common__next_previous_video, parent, false);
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

  private FwPlayerCommonNextPreviousVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgArrowNextVideo, @NonNull ImageView imgArrowPrevVideo,
      @NonNull ImageView imgNextVideo, @NonNull ImageView imgPrevVideo,
      @NonNull Guideline leftGuideLine, @NonNull ConstraintLayout nextVideoContainer,
      @NonNull ConstraintLayout prevVideoContainer) {
    this.rootView = rootView;
    this.imgArrowNextVideo = imgArrowNextVideo;
    this.imgArrowPrevVideo = imgArrowPrevVideo;
    this.imgNextVideo = imgNextVideo;
    this.imgPrevVideo = imgPrevVideo;
    this.leftGuideLine = leftGuideLine;
    this.nextVideoContainer = nextVideoContainer;
    this.prevVideoContainer = prevVideoContainer;
  }

  @NonNull
  public static FwPlayerCommonNextPreviousVideoBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.img_arrow_next_video;
      // Each lookup assigns id first. That shared variable is the only record of which view
      // failed.
      ImageView imgArrowNextVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgArrowNextVideo == null) {
        break missingId;
      }

      id = R.id.img_arrow_prev_video;
      ImageView imgArrowPrevVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgArrowPrevVideo == null) {
        break missingId;
      }

      id = R.id.img_next_video;
      ImageView imgNextVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgNextVideo == null) {
        break missingId;
      }

      id = R.id.img_prev_video;
      ImageView imgPrevVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPrevVideo == null) {
        break missingId;
      }

      id = R.id.left_guide_line;
      // The guideline is found like a normal view because it is a View placed in the hierarchy.
      Guideline leftGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (leftGuideLine == null) {
        break missingId;
      }

      id = R.id.next_video_container;
      // Both containers are descendants found by id, not the root itself, unlike layouts whose
      // container field is the root.
      ConstraintLayout nextVideoContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (nextVideoContainer == null) {
        break missingId;
      }

      id = R.id.prev_video_container;
      ConstraintLayout prevVideoContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (prevVideoContainer == null) {
        break missingId;
      }

      // The root cast runs last, after every child lookup has succeeded.
      return new FwPlayerCommonNextPreviousVideoBinding((ConstraintLayout) rootView,
          imgArrowNextVideo, imgArrowPrevVideo, imgNextVideo, imgPrevVideo, leftGuideLine,
          nextVideoContainer, prevVideoContainer);
    }
    // Example: if both arrows and img_next_video are present but img_prev_video is missing, id is
    // left at img_prev_video and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
