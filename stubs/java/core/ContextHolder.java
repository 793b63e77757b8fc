// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package core;

import android.content.Context;
import java.lang.ref.WeakReference;

public class ContextHolder {
    public final WeakReference<Context> contextReference;

    public ContextHolder(Context context) {
        this.contextReference = new WeakReference<>(context);
    }
}
