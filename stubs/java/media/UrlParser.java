// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package media;

import android.net.Uri;
import com.google.android.exoplayer2.util.Util;

/** The stream type of a URL, as ExoPlayer's content types (0 DASH, 1 SmoothStreaming, 2 HLS, 3 other). */
public final class UrlParser {
    private UrlParser() {
    }

    public static int inferType(Uri uri) {
        return Util.inferContentType(uri);
    }

    public static int toContentType(int type) {
        return type;
    }
}
