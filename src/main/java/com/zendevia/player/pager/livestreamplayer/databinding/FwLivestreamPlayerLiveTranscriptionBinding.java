/*
 * Binds the live transcription layout, a single AppCompatTextView that serves as both the root and
 * the liveCaption field.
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

public final class FwLivestreamPlayerLiveTranscriptionBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same object as rootView, so text set through either reference shows in the same view.
   */
  @NonNull
  public final AppCompatTextView liveCaption;

  private FwLivestreamPlayerLiveTranscriptionBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView liveCaption) {
    this.rootView = rootView;
    this.liveCaption = liveCaption;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerLiveTranscriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerLiveTranscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since addView is called on it. Otherwise
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fw_livestream_player__live_transcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerLiveTranscriptionBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so this check reports a null root by name before
    // the cast. A root of another type fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView liveCaption = (AppCompatTextView) rootView;

    return new FwLivestreamPlayerLiveTranscriptionBinding((AppCompatTextView) rootView, liveCaption);
  }
}
