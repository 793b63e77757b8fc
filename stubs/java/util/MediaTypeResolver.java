// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package util;

import java.util.Locale;
import media.MediaType;

/** The media type of a type name or a file's extension; null where unknown. */
public final class MediaTypeResolver {
    private MediaTypeResolver() {
    }

    public static MediaType fromTypeName(String name) {
        for (MediaType type : MediaType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    public static MediaType fromFileName(String file) {
        String path = file.toLowerCase(Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.endsWith(".m3u8")) {
            return MediaType.HLS;
        }
        if (path.endsWith(".mpd")) {
            return MediaType.DASH;
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 ? null : fromTypeName(path.substring(dot + 1).toUpperCase(Locale.US));
    }
}
