/*
 * Holds the views of the username-update dialog layout: cancel and save buttons, a username text
 * field and an error label, all under a LinearLayout root. inflate builds the tree and passes its
 * top view to bind. bind checks the four children in that order and returns a binding only when
 * all of them are found.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerDialogUpdateUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final TextView tvError;

  @NonNull
  public static FwLivestreamPlayerDialogUpdateUsernameBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerDialogUpdateUsernameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed while attachToRoot is false, so LayoutInflater can build layout
    // params for the root from it. The view is added to parent only when attachToParent is set.
    View root = inflater.inflate(R.layout.fw_livestream_player__dialog_update_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private FwLivestreamPlayerDialogUpdateUsernameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnSave,
      @NonNull EditText etUsername, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etUsername = etUsername;
    this.tvError = tvError;
  }

  @NonNull
  public static FwLivestreamPlayerDialogUpdateUsernameBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup. id is set before each search, so
    // after a break it holds the id of the first missing view, and getResourceName turns that id
    // into the exception text.
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout. Any other root type raises
      // ClassCastException here, even when all four children were found.
      return new FwLivestreamPlayerDialogUpdateUsernameBinding((LinearLayout) rootView, btnCancel,
          btnSave, etUsername, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
