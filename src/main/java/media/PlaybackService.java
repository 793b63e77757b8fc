package media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralvotor.whitelabel.entity.NameConstant;

/**
 * The radio screen's playback service (missing from the tree; written from its caller,
 * audio/RadioActivity). The screen starts it with NameConstant.STARTFOREGROUND_ACTION, stops it
 * with stopService, reads {@link #flag}, and follows its state through "radio" broadcasts carrying
 * PLAYING_VALUE. No caller names the stream it plays, so it keeps and reports the play state only.
 */
public class PlaybackService extends Service {
    /** 1 while the service is playing, 0 otherwise. */
    public static int flag = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && NameConstant.STARTFOREGROUND_ACTION.equals(intent.getAction())) {
            flag = 1;
            sendState(true);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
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
