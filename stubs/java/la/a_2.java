// Stand-in for the Instreamatic voice-ad SDK (not served by the registry), under the short names the
// app calls it by: only the members the app calls. It plays nothing: a started ad reports NONE.
package la;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The ad manager implementation. */
public class a_2 implements c_2 {
    public static int o;

    private final e_2 dispatcher = new e_2();

    public a_2(Context context, com.instreamatic.adman.a_2 settings) {
    }

    @Override
    public e_2 m() {
        return dispatcher;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void i(Object voiceAdapter) {
    }

    @Override
    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ma.a_2 event = new ma.a_2(ma.a_2.c_3.NONE);
            for (Object listener : dispatcher.get(ma.a_2.c)) {
                ((ma.a_2.b_2) listener).onAdmanEvent(event);
            }
        });
    }

    @Override
    public void pause() {
    }

    @Override
    public void play() {
    }

    @Override
    public void skip() {
    }
}
