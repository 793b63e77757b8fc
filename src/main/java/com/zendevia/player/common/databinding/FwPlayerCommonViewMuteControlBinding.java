/*
 * Wraps the mute-control layout with its two ImageView children, mute and unmute. inflate puts the
 * layout into the given parent and then binds that parent, so getRoot returns the parent itself.
 * bind can also be called on any view that already contains both children. It throws when either
 * child is absent, so a binding never holds a null view.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.R;

public final class FwPlayerCommonViewMuteControlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView mute;

  @NonNull
  public final ImageView unmute;

  @NonNull
  public static FwPlayerCommonViewMuteControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the inflated views to parent, so no
    // addView call follows.
    inflater.inflate(R.layout.fw_player_common__view_mute_control, parent);
    return bind(parent);
  }

  @NonNull
  public static FwPlayerCommonViewMuteControlBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.mute;
      ImageView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.unmute;
      ImageView unmute = ViewBindings.findChildViewById(rootView, id);
      if (unmute == null) {
        break missingId;
      }

      return new FwPlayerCommonViewMuteControlBinding((View) rootView, mute, unmute);
    }
    // id still holds the lookup that failed, e.g. R.id.unmute when mute was found but unmute was
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private FwPlayerCommonViewMuteControlBinding(@NonNull View rootView, @NonNull ImageView mute,
      @NonNull ImageView unmute) {
    this.rootView = rootView;
    this.mute = mute;
    this.unmute = unmute;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
