package media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralvotor.whitelabel.audio.RadioActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NameConstant;

/**
 * The radio screen's playback service (missing from the tree; written from its caller,
 * audio/RadioActivity). The screen starts it with NameConstant.STARTFOREGROUND_ACTION and the
 * stream's "url", stops it with stopService, reads {@link #flag}, and follows its state through
 * "radio" broadcasts carrying PLAYING_VALUE. It plays the stream with ExoPlayer in the foreground,
 * showing the screen's "Preparing Media Player." dialog until the stream plays; a start request
 * while it plays pauses it.
 */
public class PlaybackService extends Service {
    /** 1 while the service is playing, 0 otherwise. */
    public static int flag = 0;
    private static final int NOTIFICATION_ID = 4301;
    private SimpleExoPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && NameConstant.STARTFOREGROUND_ACTION.equals(intent.getAction())) {
            String url = intent.getStringExtra("url");
            if (player == null && !TextUtils.isEmpty(url)) {
                player = new SimpleExoPlayer.Builder(this).build();
                player.addListener(new Player.Listener() {
                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        flag = isPlaying ? 1 : 0;
                        if (isPlaying && RadioActivity.progressDialog != null) {
                            RadioActivity.progressDialog.dismiss();
                        }
                        sendState(isPlaying);
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        stopSelf();
                    }
                });
                player.setMediaItem(MediaItem.fromUri(url));
                player.prepare();
                // Runs in the foreground, with its notification, so the system keeps the stream playing once the
                // reader leaves the screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                            new NotificationChannel("radio", "Radio", NotificationManager.IMPORTANCE_LOW));
                }
                startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, "radio").setSmallIcon(R.drawable.icon_silhouette)
                        .setContentTitle(getString(R.string.app_name)).setContentText("Radio").build());
                if (RadioActivity.progressDialog != null) {
                    RadioActivity.progressDialog.show();
                }
            }
            // The screen's play/pause button sends this same request: a press while playing pauses.
            if (player == null) {
                stopSelf();
            } else if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (RadioActivity.progressDialog != null) {
            RadioActivity.progressDialog.dismiss();
        }
        flag = 0;
        sendState(false);
        super.onDestroy();
    }

    private void sendState(boolean playing) {
        Intent state = new Intent("radio");
        state.putExtra("PLAYING_VALUE", playing);
        sendBroadcast(state);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
