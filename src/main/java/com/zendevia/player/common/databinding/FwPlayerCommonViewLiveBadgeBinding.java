/*
 * Binds the live/replay badge layout by attaching it to a parent given by the caller and then
 * treating that parent as the root. bind finds the live TextView and then the replay TextView
 * among the root's descendants. It throws naming the first id not found, so both views are
 * required.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.R;

public final class FwPlayerCommonViewLiveBadgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView fwPlayerCommonLive;

  @NonNull
  public final TextView fwPlayerCommonReplay;

  private FwPlayerCommonViewLiveBadgeBinding(@NonNull View rootView,
      @NonNull TextView fwPlayerCommonLive, @NonNull TextView fwPlayerCommonReplay) {
    this.rootView = rootView;
    this.fwPlayerCommonLive = fwPlayerCommonLive;
    this.fwPlayerCommonReplay = fwPlayerCommonReplay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerCommonViewLiveBadgeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fw_player_common__live;
      // A view with this id that is not a TextView makes the cast throw ClassCastException instead
      // of the missing-id error.
      TextView fwPlayerCommonLive = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fwPlayerCommonLive == null) {
        break missingId;
      }

      id = R.id.fw_player_common__replay;
      TextView fwPlayerCommonReplay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fwPlayerCommonReplay == null) {
        break missingId;
      }

      return new FwPlayerCommonViewLiveBadgeBinding(rootView, fwPlayerCommonLive,
          fwPlayerCommonReplay);
    }
    // Example: if the live view is present but the replay view is missing, id holds the replay id
    // and the message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FwPlayerCommonViewLiveBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout is always attached to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the returned view is not kept.
    inflater.inflate(R.layout.fw_player_common__view_live_badge, parent);
    // The parent becomes the binding's root, and both badge views are searched for under it.
    return bind(parent);
  }
}
