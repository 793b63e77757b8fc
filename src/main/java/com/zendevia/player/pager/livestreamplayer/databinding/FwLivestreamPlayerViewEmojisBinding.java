/*
 * Wraps the emoji layout, whose FrameLayout root holds one RecyclerView that callers reach through
 * the emojis field. Both inflate overloads feed the inflated root to bind. bind requires that
 * child and otherwise throws a NullPointerException naming its id.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewEmojisBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView emojis;

  private FwLivestreamPlayerViewEmojisBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView emojis) {
    this.rootView = rootView;
    this.emojis = emojis;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewEmojisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerViewEmojisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching happens in the branch below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__view_emojis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewEmojisBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so a failure here always reports the emojis id.
      id = R.id.emojis;
      RecyclerView emojis = ViewBindings.findChildViewById(rootView, id);
      if (emojis == null) {
        break missingId;
      }

      // The cast follows the lookup: a ViewGroup root that is not a FrameLayout throws
      // ClassCastException here.
      return new FwLivestreamPlayerViewEmojisBinding((FrameLayout) rootView, emojis);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
