/*
 * Binds the question layout, a FrameLayout root with ten required children: the EditText fields
 * answer and email, TextViews for prompt, enterEmail and thanks, the AppCompatButton controls send
 * and submit, two ConstraintLayout groups and a Barrier. inflate creates the root, optionally
 * attaches it to parent and passes it to bind. bind looks up each child by ID in a fixed
 * alphabetical order and stops at the first one that is absent, so a binding exists only when
 * every child was found. All fields are final and are set once in the private constructor.
 */
package com.zendevia.player.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.common.R;

public final class FwPlayerCommonViewQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText answer;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView enterEmail;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final ConstraintLayout questionContainer;

  @NonNull
  public final AppCompatButton send;

  @NonNull
  public final AppCompatButton submit;

  @NonNull
  public final TextView thanks;

  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public static FwPlayerCommonViewQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwPlayerCommonViewQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that parent only supplies layout params. When
    // attachToParent is true, addView attaches the view, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fw_player_common__view_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwPlayerCommonViewQuestionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.answer;
      // findChildViewById searches below rootView. Because IDs are tried in this order, only the
      // first absent one is reported: with send present and submit missing, the message names
      // R.id.submit even if thanks is also absent.
      EditText answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.enterEmail;
      TextView enterEmail = ViewBindings.findChildViewById(rootView, id);
      if (enterEmail == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.questionContainer;
      ConstraintLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.send;
      AppCompatButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.submit;
      AppCompatButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.thanks;
      TextView thanks = ViewBindings.findChildViewById(rootView, id);
      if (thanks == null) {
        break missingId;
      }

      id = R.id.titleBarrier;
      Barrier titleBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleBarrier == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups pass. A root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-view exception.
      return new FwPlayerCommonViewQuestionBinding((FrameLayout) rootView, answer, container, email,
          enterEmail, prompt, questionContainer, send, submit, thanks, titleBarrier);
    }
    // This is reached only through a break, with id still set to the failed lookup's ID.
    // getResourceName converts that ID to a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private FwPlayerCommonViewQuestionBinding(@NonNull FrameLayout rootView,
      @NonNull EditText answer, @NonNull ConstraintLayout container, @NonNull EditText email,
      @NonNull TextView enterEmail, @NonNull TextView prompt,
      @NonNull ConstraintLayout questionContainer, @NonNull AppCompatButton send,
      @NonNull AppCompatButton submit, @NonNull TextView thanks, @NonNull Barrier titleBarrier) {
    this.rootView = rootView;
    this.answer = answer;
    this.container = container;
    this.email = email;
    this.enterEmail = enterEmail;
    this.prompt = prompt;
    this.questionContainer = questionContainer;
    this.send = send;
    this.submit = submit;
    this.thanks = thanks;
    this.titleBarrier = titleBarrier;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
