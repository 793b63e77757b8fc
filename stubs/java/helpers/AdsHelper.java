// Stand-in: JW Player's licence set-up (not served by any registry). It keeps the key only.
package helpers;

import android.content.Context;

public class AdsHelper {
    private static String licenseKey;

    public static void init(Context context, String key) {
        licenseKey = key;
    }
}
