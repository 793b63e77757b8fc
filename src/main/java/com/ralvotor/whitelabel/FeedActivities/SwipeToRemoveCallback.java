/*
 * Lets rows of the bookmark list be swiped left or right to ask whether a saved story should be
 * removed. A swipe opens a dialog whose Remove button goes to RemoveClickListener and whose Cancel
 * button goes to UndoClickListener. Both listeners receive this callback so they can reach the
 * fragment and the shared data list.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.AlertDialog;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

class SwipeToRemoveCallback extends ItemTouchHelper.SimpleCallback {
    final BookmarksFragment fragment;
    final ArrayList dataModels;

    SwipeToRemoveCallback(BookmarksFragment fragment, int dragDirs, int swipeDirs, ArrayList data) {
        super(dragDirs, swipeDirs);
        this.fragment = fragment;
        this.dataModels = data;
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        return false;
    }

    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows with view type 20 cannot be swiped, and onSwiped ignores them as well.
        if (viewHolder.getItemViewType() == 20) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The position indexes fragment.bookmarks directly, so adapter rows must line up one to
        // one with that list.
        int position = viewHolder.getPosition();
        if (viewHolder.getItemViewType() != 20) {
            final NewsStory story = (NewsStory) fragment.bookmarks.get(position);

            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
            builder.setTitle("Remove From Saved Article");
            builder.setMessage("Are you sure you want to remove this post from saved article?");
            // With the dialog not cancelable, the swiped row is only resolved through Remove or
            // Cancel.
            builder.setCancelable(false);
            builder.setPositiveButton("Remove", new RemoveClickListener(this,story,position));
            builder.setNegativeButton("Cancel", new UndoClickListener(this,position,story));
            builder.create().show();
        }
    }
}
