/*
 * Toggles the story fragment's audioPlayer on each play button click. A playing player is paused
 * and the button gets getLoadingDrawable; otherwise playback starts and the button gets
 * getErrorDrawable.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final MediaPreparedListener preparedListener;

    PlayPauseClickListener(MediaPreparedListener mediaPreparedListener) {
        this.preparedListener = mediaPreparedListener;
    }

    @Override
    public void onClick(View view) {
        if (this.preparedListener.fragment.audioPlayer.isPlaying()) {
            this.preparedListener.fragment.audioPlayer.pause();
            this.preparedListener.playButton.setImageDrawable(StoryDetailFragment.getLoadingDrawable(this.preparedListener.fragment));
            // Returning here keeps the pause branch from falling through to start().
            return;
        }
        this.preparedListener.fragment.audioPlayer.start();
        this.preparedListener.playButton.setImageDrawable(StoryDetailFragment.getErrorDrawable(this.preparedListener.fragment));
    }
}
