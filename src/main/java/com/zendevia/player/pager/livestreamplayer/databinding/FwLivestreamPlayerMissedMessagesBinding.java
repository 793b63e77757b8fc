/*
 * Binds the missed messages layout, a lone TextView root with no child fields, so callers use
 * getRoot to reach it.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerMissedMessagesBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FwLivestreamPlayerMissedMessagesBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerMissedMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerMissedMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it.
    // Otherwise the parent is used only for layout params.
    View root = inflater.inflate(R.layout.fw_livestream_player__missed_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerMissedMessagesBinding bind(@NonNull View rootView) {
    // Explicit check because @NonNull is not enforced at run time. After it, the cast throws
    // ClassCastException if the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FwLivestreamPlayerMissedMessagesBinding((TextView) rootView);
  }
}
