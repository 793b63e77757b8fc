/*
 * Wraps the ad-badge layout, whose only view is a TextView, in a typed holder. inflate builds the
 * view, optionally adds it to a parent, and calls bind, which casts it. rootView and adBadge then
 * hold the same TextView.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.common.R;

public final class FwPlayerCommonViewAdBadgeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView adBadge;

  @NonNull
  public static FwPlayerCommonViewAdBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewAdBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets the parent give layout params, while adding stays under the attachToParent
    // check.
    View root = inflater.inflate(R.layout.fw_player_common__view_ad_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  private FwPlayerCommonViewAdBadgeBinding(@NonNull TextView rootView,
      @NonNull TextView adBadge) {
    this.rootView = rootView;
    this.adBadge = adBadge;
  }

  @NonNull
  public static FwPlayerCommonViewAdBadgeBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the casts and produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup because the badge is the root. A root that is not a TextView throws
    // ClassCastException.
    TextView adBadge = (TextView) rootView;

    return new FwPlayerCommonViewAdBadgeBinding((TextView) rootView, adBadge);
  }
}
