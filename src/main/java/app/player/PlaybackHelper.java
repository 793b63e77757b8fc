package app.player;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppConfiguration;

/** Links the settings screen opens for the playback measurement policy. */
public class PlaybackHelper {

    /** The policy page lives on the app's own website. */
    public static String getUrl(Context context) {
        String url = AppConfiguration.getInstance(context).website_url;
        return url == null ? "" : url;
    }
}
