/*
 * Handles the Remove button of the swipe dialog. It deletes the bookmark by postId, closes the
 * dialog, drops the row from the shared DataModel list, notifies the adapter and rebuilds the list
 * through refreshBookmarks(false). When no bookmarks remain it refreshes the host activity's
 * options menu and shows the empty-state layout.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.DialogInterface;
import android.view.View;

import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;

class RemoveClickListener implements DialogInterface.OnClickListener {
    final SwipeToRemoveCallback callback;
    final NewsStory story;
    final int position;

    RemoveClickListener(SwipeToRemoveCallback callback, NewsStory story, int position) {
        this.callback = callback;
        this.story = story;
        this.position = position;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.callback.fragment.bookmarkStore.removeBookmark(this.story.postId);
        dialogInterface.cancel();
        // A position past the end skips the list and adapter updates, though the stored bookmark
        // is already deleted.
        if (((DataModel) this.callback.dataModels.get(0)).getNewStories().size() > this.position) {
            ((DataModel) this.callback.dataModels.get(0)).getNewStories().remove(this.position);
            this.callback.fragment.adapter.notifyItemRemoved(this.position);
            this.callback.fragment.adapter.notifyItemRangeChanged(this.position, ((DataModel) this.callback.dataModels.get(0)).getNewStories().size());
            this.callback.fragment.adapter.notifyDataSetChanged();
            this.callback.fragment.refreshBookmarks(false);
            if (this.callback.fragment.bookmarks.size() == 0) {
                ((BookmarkedPostsActivity) this.callback.fragment.context).invalidateOptionsMenu();
                this.callback.fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
