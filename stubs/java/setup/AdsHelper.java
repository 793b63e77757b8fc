// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package setup;

import android.content.Context;

/** Licence set-up of the player: keeps the key only. */
public class AdsHelper {
    private static String licenseKey;

    public static void setup(Context context, String key) {
        licenseKey = key;
    }
}
