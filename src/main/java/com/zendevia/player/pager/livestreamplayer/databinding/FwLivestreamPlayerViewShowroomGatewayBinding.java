/*
 * Binds the showroom gateway layout, a FrameLayout root holding an entry button, an access-code
 * field, an image, a progress bar, a label and two ConstraintLayout containers, to typed
 * references. inflate loads the layout and passes its root to bind, which finds seven children by
 * id in a fixed order and stores them in a holder with final fields. The two containers are
 * children found under the root, not the root itself. A missing child stops binding with a
 * NullPointerException that names the first id not found.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewShowroomGatewayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnEnter;

  @NonNull
  public final AppCompatEditText etAccessCode;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ProgressBar progress;

  /**
   * Both containers are looked up as descendants of the root, so unlike a layout that binds its
   * root as the container, these are separate views.
   */
  @NonNull
  public final ConstraintLayout showroomGatewayContainer;

  @NonNull
  public final ConstraintLayout showroomUnlockContainer;

  @NonNull
  public final TextView tvLabel;

  private FwLivestreamPlayerViewShowroomGatewayBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnEnter, @NonNull AppCompatEditText etAccessCode, @NonNull ImageView ivLock,
      @NonNull ProgressBar progress, @NonNull ConstraintLayout showroomGatewayContainer,
      @NonNull ConstraintLayout showroomUnlockContainer, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.btnEnter = btnEnter;
    this.etAccessCode = etAccessCode;
    this.ivLock = ivLock;
    this.progress = progress;
    this.showroomGatewayContainer = showroomGatewayContainer;
    this.showroomUnlockContainer = showroomUnlockContainer;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewShowroomGatewayBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses the parent only for layout parameters; when attachToParent is true the parent
   * must be non-null, since the root is added with addView afterwards.
   */
  @NonNull
  public static FwLivestreamPlayerViewShowroomGatewayBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_livestream_player__view_showroom_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewShowroomGatewayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The lookups run in declaration order, and each null breaks out of this block with id still
    // set to that lookup; for example, if btnEnter and etAccessCode exist but ivLock does not, the
    // thrown message names ivLock and the remaining four ids are not checked.
    missingId: {
      id = R.id.btnEnter;
      Button btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.etAccessCode;
      AppCompatEditText etAccessCode = ViewBindings.findChildViewById(rootView, id);
      if (etAccessCode == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.showroomGatewayContainer;
      ConstraintLayout showroomGatewayContainer = ViewBindings.findChildViewById(rootView, id);
      if (showroomGatewayContainer == null) {
        break missingId;
      }

      id = R.id.showroomUnlockContainer;
      ConstraintLayout showroomUnlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (showroomUnlockContainer == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The cast happens only after all seven children are found, so a root that is not a
      // FrameLayout surfaces as ClassCastException rather than a missing-view error.
      return new FwLivestreamPlayerViewShowroomGatewayBinding((FrameLayout) rootView, btnEnter, etAccessCode,
          ivLock, progress, showroomGatewayContainer, showroomUnlockContainer, tvLabel);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
