// Stand-in for the Instreamatic voice-ad SDK (not served by the registry), under the short names the
// app calls it by: only the members the app calls. It plays nothing: a started ad reports NONE.
package ra;

import android.content.Context;

/** The voice adapter. */
public class a_2 {
    public static int v;

    public a_2(Context context) {
    }
}
