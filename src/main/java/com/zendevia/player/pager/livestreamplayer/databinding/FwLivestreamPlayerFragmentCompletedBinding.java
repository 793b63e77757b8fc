/*
 * Binds the completed-state screen layout: a ConstraintLayout root holding an inner container, a
 * 50 percent width Guideline, a PipAwareConstraintLayout, a completed label and two included
 * sub-layouts. inflate builds the tree and passes its top view to bind, which looks up six
 * children in a fixed order. Each included sub-layout is wrapped in its own binding class by
 * calling that class's bind on the found view, so these fields expose nested bindings rather than
 * raw Views. Any missing child aborts the whole binding with an exception naming it.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding;
import com.zendevia.player.common.pip.PipAwareConstraintLayout;
import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerFragmentCompletedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline50PercentWidth;

  @NonNull
  public final PipAwareConstraintLayout pipAwareContainer;

  /**
   * This nested binding is built from the view found under previous_next_video_layout. Reach the
   * included layout's own views through this object.
   */
  @NonNull
  public final FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout;

  @NonNull
  public final FwLivestreamPlayerLayoutTitleBarBinding titleBar;

  @NonNull
  public final TextView tvCompleted;

  @NonNull
  public static FwLivestreamPlayerFragmentCompletedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerFragmentCompletedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_livestream_player__fragment_completed, parent, false);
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

  private FwLivestreamPlayerFragmentCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guideline50PercentWidth,
      @NonNull PipAwareConstraintLayout pipAwareContainer,
      @NonNull FwPlayerCommonNextPreviousVideoBinding previousNextVideoLayout,
      @NonNull FwLivestreamPlayerLayoutTitleBarBinding titleBar, @NonNull TextView tvCompleted) {
    this.rootView = rootView;
    this.container = container;
    this.guideline50PercentWidth = guideline50PercentWidth;
    this.pipAwareContainer = pipAwareContainer;
    this.previousNextVideoLayout = previousNextVideoLayout;
    this.titleBar = titleBar;
    this.tvCompleted = tvCompleted;
  }

  @NonNull
  public static FwLivestreamPlayerFragmentCompletedBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the first id that could not
    // be found. The shared code after the block then reports that id.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline_50_percent_width;
      Guideline guideline50PercentWidth = ViewBindings.findChildViewById(rootView, id);
      if (guideline50PercentWidth == null) {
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
      // The included view is handed to the other binding's bind right away. Any exception from
      // that call passes straight out of this method and skips the missingId report below. Here,
      // only the include's own outer id is checked.
      FwPlayerCommonNextPreviousVideoBinding binding_previousNextVideoLayout = FwPlayerCommonNextPreviousVideoBinding.bind(previousNextVideoLayout);

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar include is wrapped the same way as the previous/next layout. Both nested
      // binds run before tvCompleted is looked up, so a missing tvCompleted is detected only after
      // they have run.
      FwLivestreamPlayerLayoutTitleBarBinding binding_titleBar = FwLivestreamPlayerLayoutTitleBarBinding.bind(titleBar);

      id = R.id.tvCompleted;
      TextView tvCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleted == null) {
        break missingId;
      }

      return new FwLivestreamPlayerFragmentCompletedBinding((ConstraintLayout) rootView, container,
          guideline50PercentWidth, pipAwareContainer, binding_previousNextVideoLayout, binding_titleBar,
          tvCompleted);
    }
    // This point is reached only through a break. For example, when container, guideline and pip
    // container exist but title_bar does not, id is R.id.title_bar and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
