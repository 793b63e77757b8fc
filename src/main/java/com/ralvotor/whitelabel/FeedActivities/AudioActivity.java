package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;
import com.ralvotor.whitelabel.entity.NewsStory;

/** Plays an audio story (extra "story", its audioLink) and shows its title. */
public class AudioActivity extends Activity {

    private final MediaPlayer player = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsStory story = getIntent().getParcelableExtra("story");
        TextView title = new TextView(this);
        setContentView(title);
        if (story == null || story.audioLink == null || story.audioLink.isEmpty()) {
            finish();
            return;
        }
        title.setText(story.title);
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(story.audioLink);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
