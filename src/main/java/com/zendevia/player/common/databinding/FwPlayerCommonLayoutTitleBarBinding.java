/*
 * Binds a title-bar layout: a ConstraintLayout root holding close, more, mute toggle, spacer and
 * title views. bind checks the five children in the order close, more, mute_toggle, spacer, title.
 * It stops at the first one absent with an exception naming its id, and builds the holder only
 * when all five are found. titleBarContainer is the root itself, so it and getRoot refer to the
 * same view.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.R;
import com.zendevia.player.common.widget.close.CloseView;
import com.zendevia.player.common.widget.more.MoreView;
import com.zendevia.player.common.widget.mute.MuteToggleView;
import com.zendevia.player.common.widget.title.TitleView;

public final class FwPlayerCommonLayoutTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseView close;

  @NonNull
  public final MoreView more;

  @NonNull
  public final MuteToggleView muteToggle;

  @NonNull
  public final View spacer;

  @NonNull
  public final TitleView title;

  @NonNull
  public final ConstraintLayout titleBarContainer;

  @NonNull
  public static FwPlayerCommonLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is decided by attachToParent below.
    View root = inflater.inflate(R.layout.fw_player_common__layout_title_bar, parent, false);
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

  private FwPlayerCommonLayoutTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseView close, @NonNull MoreView more, @NonNull MuteToggleView muteToggle,
      @NonNull View spacer, @NonNull TitleView title,
      @NonNull ConstraintLayout titleBarContainer) {
    this.rootView = rootView;
    this.close = close;
    this.more = more;
    this.muteToggle = muteToggle;
    this.spacer = spacer;
    this.title = title;
    this.titleBarContainer = titleBarContainer;
  }

  @NonNull
  public static FwPlayerCommonLayoutTitleBarBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.close;
      // A view with the right id but another class makes the cast throw ClassCastException rather
      // than reaching the missing-id report.
      CloseView close = (CloseView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.more;
      MoreView more = (MoreView) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.mute_toggle;
      MuteToggleView muteToggle = (MuteToggleView) ViewBindings.findChildViewById(rootView, id);
      if (muteToggle == null) {
        break missingId;
      }

      id = R.id.spacer;
      // The spacer is kept as a plain View, so a view of any class with this id is accepted.
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView title = (TitleView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast runs only after all child lookups succeed, so a wrong root type shows up only
      // when every child is present.
      ConstraintLayout titleBarContainer = (ConstraintLayout) rootView;

      return new FwPlayerCommonLayoutTitleBarBinding((ConstraintLayout) rootView, close, more,
          muteToggle, spacer, title, titleBarContainer);
    }
    // Example: if close and more exist but mute_toggle does not, id still holds the mute_toggle
    // id, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
