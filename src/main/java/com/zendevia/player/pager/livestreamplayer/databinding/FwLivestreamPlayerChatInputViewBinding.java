/*
 * Wraps the chat input layout. inflate builds the view tree and hands its top view to bind, which
 * finds the text field, the emoji icon and the send label under that root and keeps them with the
 * root in final fields. Both inflate overloads end in bind, so every instance holds all three
 * views. If one of them is missing, bind throws an exception naming its resource id rather than
 * leaving a null field.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerChatInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etChatInput;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final TextView tvSendMessage;

  @NonNull
  public static FwLivestreamPlayerChatInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerChatInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false so that the returned View is the
    // layout's own top view. With true, LayoutInflater would return the parent, and bind would
    // then search that instead. When attaching is requested, it is done afterwards by addView.
    View root = inflater.inflate(R.layout.fw_livestream_player__chat_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FwLivestreamPlayerChatInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etChatInput, @NonNull ImageView ivEmoji,
      @NonNull TextView tvSendMessage) {
    this.rootView = rootView;
    this.etChatInput = etChatInput;
    this.ivEmoji = ivEmoji;
    this.tvSendMessage = tvSendMessage;
  }

  @NonNull
  public static FwLivestreamPlayerChatInputViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its resource id in id before searching. A break therefore leaves id
    // pointing at the first view not found. For example, if et_chat_input exists but iv_emoji does
    // not, the exception names iv_emoji.
    missingId: {
      id = R.id.et_chat_input;
      AppCompatEditText etChatInput = ViewBindings.findChildViewById(rootView, id);
      if (etChatInput == null) {
        break missingId;
      }

      id = R.id.iv_emoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.tv_send_message;
      TextView tvSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSendMessage == null) {
        break missingId;
      }

      return new FwLivestreamPlayerChatInputViewBinding((ConstraintLayout) rootView, etChatInput,
          ivEmoji, tvSendMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
