/*
 * Binds the single-view chat emoji item layout, whose root is itself the TextView, so getRoot and
 * tvEmoji refer to the same object.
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

public final class FwLivestreamPlayerItemChatEmojiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; the layout has no child views to look up.
   */
  @NonNull
  public final TextView tvEmoji;

  private FwLivestreamPlayerItemChatEmojiBinding(@NonNull TextView rootView,
      @NonNull TextView tvEmoji) {
    this.rootView = rootView;
    this.tvEmoji = tvEmoji;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerItemChatEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerItemChatEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fw_livestream_player__item_chat_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerItemChatEmojiBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so this explicit test gives a named
    // NullPointerException instead of a failure at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvEmoji = (TextView) rootView;

    return new FwLivestreamPlayerItemChatEmojiBinding((TextView) rootView, tvEmoji);
  }
}
