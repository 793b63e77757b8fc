/*
 * Once the media player is prepared, this listener starts playback, sets the seek bar range and
 * shows the duration formatted by StoryDetailFragment.formatDuration. Only then does it attach a
 * PlayPauseClickListener to the play button, which reaches the fragment and the button through
 * this listener's fields.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final StoryDetailFragment fragment;
    final SeekBar seekBar;
    final TextView timeView;
    final FloatingActionButton playButton;

    MediaPreparedListener(StoryDetailFragment fragment, SeekBar seekBar, TextView timeView, FloatingActionButton playButton) {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.timeView = timeView;
        this.playButton = playButton;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        // Seek bar works in seconds
        this.seekBar.setMax(mediaPlayer.getDuration() / 1000);
        this.timeView.setText(StoryDetailFragment.formatDuration(mediaPlayer.getDuration()));
        this.playButton.setOnClickListener(new PlayPauseClickListener(this));
    }
}
