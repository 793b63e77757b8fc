/*
 * Wraps the announcement layout so callers get typed references to its horizontal scroll root, the
 * LinearLayout holding the announcements and two text labels. Both inflate overloads build the
 * view tree and hand it to bind. bind can also be called directly on a view inflated elsewhere. It
 * locates each required child and fails fast with a NullPointerException naming the first id it
 * could not find.
 */
package com.zendevia.player.pager.livestreamplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendevia.player.pager.livestreamplayer.R;

public final class FwLivestreamPlayerViewAnnouncementBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * Same object as rootView: the layout root is exposed under this name, so no child lookup is
   * done for it.
   */
  @NonNull
  public final HorizontalScrollView announcementContainer;

  @NonNull
  public final LinearLayout announcements;

  @NonNull
  public final AppCompatTextView lblAnnouncement1;

  @NonNull
  public final AppCompatTextView lblAnnouncement2;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FwLivestreamPlayerViewAnnouncementBinding(@NonNull HorizontalScrollView rootView,
      @NonNull HorizontalScrollView announcementContainer, @NonNull LinearLayout announcements,
      @NonNull AppCompatTextView lblAnnouncement1, @NonNull AppCompatTextView lblAnnouncement2) {
    this.rootView = rootView;
    this.announcementContainer = announcementContainer;
    this.announcements = announcements;
    this.lblAnnouncement1 = lblAnnouncement1;
    this.lblAnnouncement2 = lblAnnouncement2;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwLivestreamPlayerViewAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwLivestreamPlayerViewAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view. Attaching is left to the branch below, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fw_livestream_player__view_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwLivestreamPlayerViewAnnouncementBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it still names the view that
    // was not found.
    int id;
    missingId: {
      // The cast comes before any search, so a root of another type throws ClassCastException
      // instead of the missing-view message.
      HorizontalScrollView announcementContainer = (HorizontalScrollView) rootView;
      id = R.id.announcements;
      LinearLayout announcements = ViewBindings.findChildViewById(rootView, id);
      if (announcements == null) {
        break missingId;
      }

      id = R.id.lblAnnouncement1;
      AppCompatTextView lblAnnouncement1 = ViewBindings.findChildViewById(rootView, id);
      if (lblAnnouncement1 == null) {
        break missingId;
      }

      id = R.id.lblAnnouncement2;
      AppCompatTextView lblAnnouncement2 = ViewBindings.findChildViewById(rootView, id);
      if (lblAnnouncement2 == null) {
        break missingId;
      }

      return new FwLivestreamPlayerViewAnnouncementBinding((HorizontalScrollView) rootView,
          announcementContainer, announcements, lblAnnouncement1, lblAnnouncement2);
    }
    // Reached only through a break. getResourceName turns the id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
