// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package res;

import com.ralvotor.whitelabel.eightpmprimetime.R;

/** The player's error texts (values/strings_jwplayer.xml). */
public final class ErrorStrings {
    public static final int badConnection = R.string.jw_error_bad_connection;
    public static final int cantLoadPlayer = R.string.jw_error_cant_load_player;
    public static final int cantPlayVideo = R.string.jw_error_cant_play_video;
    public static final int liveStreamDown = R.string.jw_error_live_stream_down;
    public static final int protectedContent = R.string.jw_error_protected_content;
    public static final int technicalError = R.string.jw_error_technical;

    private ErrorStrings() {
    }
}
