/*
 * Binds a layout whose root is itself a PlayerPagerView, so no child lookup is needed. The root
 * and the playerPagerView field refer to the same view. inflate creates the root and passes it to
 * bind.
 */
package com.zendevia.player.pager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.PlayerPagerView;
import com.zendevia.player.pager.R;

public final class FwPlayerPagerFragmentPlayerPagerBinding implements ViewBinding {
  @NonNull
  private final PlayerPagerView rootView;

  @NonNull
  public final PlayerPagerView playerPagerView;

  private FwPlayerPagerFragmentPlayerPagerBinding(@NonNull PlayerPagerView rootView,
      @NonNull PlayerPagerView playerPagerView) {
    this.rootView = rootView;
    this.playerPagerView = playerPagerView;
  }

  @Override
  @NonNull
  public PlayerPagerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwPlayerPagerFragmentPlayerPagerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerPagerFragmentPlayerPagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_player_pager__fragment_player_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerPagerFragmentPlayerPagerBinding bind(@NonNull View rootView) {
    // Java casts accept null, so without this check the casts below would let a binding with a
    // null root through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a PlayerPagerView.
    PlayerPagerView playerPagerView = (PlayerPagerView) rootView;

    return new FwPlayerPagerFragmentPlayerPagerBinding((PlayerPagerView) rootView,
        playerPagerView);
  }
}
