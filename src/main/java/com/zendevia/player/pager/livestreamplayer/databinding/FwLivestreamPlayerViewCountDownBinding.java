/*
 * Wraps the count-down layout, exposing its remind-me button, title, date and time texts, two time
 * containers, two separators and two text views each for hours, minutes and seconds. Inflation
 * always ends in bind, which looks up all sixteen children in a fixed order. The binding is built
 * only when every one of them is present. The root itself is never searched for, only cast to
 * LinearLayout at the end. The first child not found stops the search, and its id is reported in a
 * NullPointerException.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewCountDownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRemindMe;

  @NonNull
  public final LinearLayout compactTimeContainer;

  @NonNull
  public final TextView countDownTitle;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final TextView hourSeparator;

  @NonNull
  public final TextView minuteSeparator;

  @NonNull
  public final TextView remaining;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView timeHour1;

  @NonNull
  public final TextView timeHour2;

  @NonNull
  public final TextView timeMin1;

  @NonNull
  public final TextView timeMin2;

  @NonNull
  public final TextView timeSec1;

  @NonNull
  public final TextView timeSec2;

  /**
   * Private, so every instance comes from bind and each field is known to be non-null.
   */
  private FwLivestreamPlayerViewCountDownBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRemindMe, @NonNull LinearLayout compactTimeContainer,
      @NonNull TextView countDownTitle, @NonNull LinearLayout dateContainer,
      @NonNull TextView dateTime, @NonNull TextView hourSeparator,
      @NonNull TextView minuteSeparator, @NonNull TextView remaining, @NonNull TextView time,
      @NonNull LinearLayout timeContainer, @NonNull TextView timeHour1,
      @NonNull TextView timeHour2, @NonNull TextView timeMin1, @NonNull TextView timeMin2,
      @NonNull TextView timeSec1, @NonNull TextView timeSec2) {
    this.rootView = rootView;
    this.btnRemindMe = btnRemindMe;
    this.compactTimeContainer = compactTimeContainer;
    this.countDownTitle = countDownTitle;
    this.dateContainer = dateContainer;
    this.dateTime = dateTime;
    this.hourSeparator = hourSeparator;
    this.minuteSeparator = minuteSeparator;
    this.remaining = remaining;
    this.time = time;
    this.timeContainer = timeContainer;
    this.timeHour1 = timeHour1;
    this.timeHour2 = timeHour2;
    this.timeMin1 = timeMin1;
    this.timeMin2 = timeMin2;
    this.timeSec1 = timeSec1;
    this.timeSec2 = timeSec2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerViewCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent here to produce layout params. The addView branch below
    // does the attaching, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fw_livestream_player__view_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewCountDownBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here. A break out of the missingId block then falls through
    // to the throw with this id still set.
    int id;
    missingId: {
      // Lookups run in this order, which decides the reported id when several views are absent.
      // For example, if both timeMin1 and timeSec2 are gone, the search breaks at timeMin1, and
      // the message ends in id/timeMin1.
      id = R.id.btnRemindMe;
      Button btnRemindMe = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindMe == null) {
        break missingId;
      }

      id = R.id.compactTimeContainer;
      LinearLayout compactTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (compactTimeContainer == null) {
        break missingId;
      }

      id = R.id.countDownTitle;
      TextView countDownTitle = ViewBindings.findChildViewById(rootView, id);
      if (countDownTitle == null) {
        break missingId;
      }

      id = R.id.dateContainer;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.dateTime;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.hourSeparator;
      TextView hourSeparator = ViewBindings.findChildViewById(rootView, id);
      if (hourSeparator == null) {
        break missingId;
      }

      id = R.id.minuteSeparator;
      TextView minuteSeparator = ViewBindings.findChildViewById(rootView, id);
      if (minuteSeparator == null) {
        break missingId;
      }

      id = R.id.remaining;
      TextView remaining = ViewBindings.findChildViewById(rootView, id);
      if (remaining == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.timeHour1;
      TextView timeHour1 = ViewBindings.findChildViewById(rootView, id);
      if (timeHour1 == null) {
        break missingId;
      }

      id = R.id.timeHour2;
      TextView timeHour2 = ViewBindings.findChildViewById(rootView, id);
      if (timeHour2 == null) {
        break missingId;
      }

      id = R.id.timeMin1;
      TextView timeMin1 = ViewBindings.findChildViewById(rootView, id);
      if (timeMin1 == null) {
        break missingId;
      }

      id = R.id.timeMin2;
      TextView timeMin2 = ViewBindings.findChildViewById(rootView, id);
      if (timeMin2 == null) {
        break missingId;
      }

      id = R.id.timeSec1;
      TextView timeSec1 = ViewBindings.findChildViewById(rootView, id);
      if (timeSec1 == null) {
        break missingId;
      }

      id = R.id.timeSec2;
      TextView timeSec2 = ViewBindings.findChildViewById(rootView, id);
      if (timeSec2 == null) {
        break missingId;
      }

      // The root is cast only after all sixteen children are found. A root that is some other
      // ViewGroup therefore passes the lookups and then fails here with ClassCastException rather
      // than the missing-view message.
      return new FwLivestreamPlayerViewCountDownBinding((LinearLayout) rootView, btnRemindMe,
          compactTimeContainer, countDownTitle, dateContainer, dateTime, hourSeparator,
          minuteSeparator, remaining, time, timeContainer, timeHour1, timeHour2, timeMin1, timeMin2,
          timeSec1, timeSec2);
    }
    // getResourceName gives the id in package:type/entry form, which is appended to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
