/*
 * Binds the update-username layout, whose root is itself an AppCompatTextView, so bind needs no
 * child lookup: the root is cast once and stored both as the root and as lblUpdateUsername.
 * inflate loads the layout, adds it to the parent only when asked, and then hands the root to
 * bind.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewUpdateUsernameBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same instance that getRoot returns.
   */
  @NonNull
  public final AppCompatTextView lblUpdateUsername;

  private FwLivestreamPlayerViewUpdateUsernameBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView lblUpdateUsername) {
    this.rootView = rootView;
    this.lblUpdateUsername = lblUpdateUsername;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewUpdateUsernameBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerViewUpdateUsernameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fw_livestream_player__view_update_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewUpdateUsernameBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException labelled rootView; after it, a root of
    // any other view type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView lblUpdateUsername = (AppCompatTextView) rootView;

    return new FwLivestreamPlayerViewUpdateUsernameBinding((AppCompatTextView) rootView,
        lblUpdateUsername);
  }
}
