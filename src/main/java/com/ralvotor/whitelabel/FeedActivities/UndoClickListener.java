/*
 * Handles Cancel in the swipe dialog. It has the adapter remove and then reinsert the same story
 * at the swiped position, redraws the whole list so the swiped-away row reappears, and closes the
 * dialog without touching the stored bookmarks.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.DialogInterface;

import com.ralvotor.whitelabel.entity.NewsStory;

class UndoClickListener implements DialogInterface.OnClickListener {
    final SwipeToRemoveCallback callback;
    final int position;
    final NewsStory story;

    UndoClickListener(SwipeToRemoveCallback callback, int position, NewsStory story) {
        this.callback = callback;
        this.position = position;
        this.story = story;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.callback.fragment.adapter.removeStoryAt(this.position);
        this.callback.fragment.adapter.insertStory(this.story, this.position);
        this.callback.fragment.adapter.notifyDataSetChanged();
        dialogInterface.cancel();
    }
}
