/*
 * Drives an audio ad SDK object, adman. The constructor reads slot and region strings from
 * extraParams. load checks that the SDK classes are present, that the context is alive and that
 * RECORD_AUDIO is granted. It then builds settings, creates adman, registers this object for two
 * event types and starts it. Ad events map to the listener's callbacks, and completion, skip or
 * failure call destroy, which unregisters and drops adman. pause, play and skip return false
 * whenever adman is null.
 */
package com.torneren.ads.rtb;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;

import la.d_2;
import la.f_2;

import ma.a_2;

import ra.c_2;

public class InstreamaticLoader implements a_2.b_2, c_2.b_2 {

    private static final String TAG = "DemoAdmanVoice";


    /**
     * Both values are parsed as integers in load. The region value is used as an index into
     * d_2.values().
     */
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_REGION = "region";

    /**
     * Held weakly so the loader does not keep the Context alive; load returns false once it has
     * been cleared.
     */
    private final WeakReference<Context> contextRef;

    private final String slotId;
    private final String region;
    /**
     * Null until load succeeds and again after destroy, and every control method checks it.
     */
    private la.c_2 adman;


    private InstreamaticLoaderListener listener;

    InstreamaticLoader(Context context, Map<String, String> extraParams,
                       InstreamaticLoaderListener listener) {
        this.contextRef = new WeakReference<>(context);
        // A missing key gives null here, and Integer.parseInt then throws NumberFormatException in
        // load.
        this.slotId = extraParams.get(KEY_SLOT_ID);
        this.region = extraParams.get(KEY_REGION);
        this.listener = listener;
    }

    @Nullable
    private Context getContext() {
        return contextRef.get();
    }

    /**
     * Unregisters from the same two event types that load registered. A second call is a no-op
     * because adman is already null.
     */
    void destroy() {
        if (adman == null) {
            return;
        }
        adman.m().d(a_2.c, this);
        adman.m().d(c_2.c, this);
        adman = null;
    }

    boolean isPlaying() {
        if (adman == null) {
            return false;
        }
        return adman.isPlaying();
    }

    /**
     * Returns false without creating anything when the library, context, package manager or
     * permission is missing. True only means start was requested, and the outcome arrives later as
     * events.
     */
    boolean load() {
        // Touch the SDK classes so a missing library is detected before use
        try {
            int i = la.a_2.o;
            i = ra.a_2.v;
        } catch (NoClassDefFoundError e) {
            return false;
        }

        Context ctx = getContext();
        if (ctx == null) {
            return false;
        }

        String packageName = ctx.getApplicationContext().getPackageName();
        PackageManager packageManager = null;
        try {
            packageManager = ctx.getPackageManager();
        } catch (Throwable e) {
            // Ignored; a missing package manager is handled below.
        }
        if (packageManager == null) {
            return false;
        }
        // If RECORD_AUDIO is not granted to the app's package, no SDK object is created.
        if (packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, packageName) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // get an adman settings object

        com.instreamatic.adman.a_2 settings = (new com.instreamatic.adman.a_2.a_3()).d(Integer.parseInt(slotId)).c(d_2.values()[Integer.parseInt(region)]).e(f_2.VOICE).a();

        // instantiate Adman instance

        adman = new la.a_2(ctx, settings);

        // set the voice adapter

        adman.i(new ra.a_2(ctx));

        // add event listeners

        adman.m().a(a_2.c, this);
        adman.m().a(c_2.c, this);

        // start adman

        adman.start();

        // The load result itself is reported asynchronously through onAdmanEvent.
        return true;
    }

    @Override
    public void onAdmanEvent(a_2 admanEvent) {
        switch (admanEvent.b()) {
            case READY:
                if(listener != null) {
                    listener.onLoadSuccess();
                }
                break;
            case STARTED:
                if(listener != null) {
                    listener.onAudioAdStart();
                }
                break;
            case COMPLETED:
            // Completed and skipped both end the ad. destroy runs before the listener, so during
            // onAudioAdComplete isPlaying is false and the controls return false.
            case SKIPPED:
                destroy();
                if(listener != null) {
                    listener.onAudioAdComplete();
                }
                break;
            case NONE:
            // NONE is handled exactly like FAILED.
            case FAILED:
                destroy();
                if(listener != null) {
                    listener.onLoadFailed();
                }
                break;
            // Any other event type is ignored.
            default:
                break;
        }
    }

    @Override
    public void onVoiceEvent(c_2 voiceEvent) {
        // Voice events are only logged. UPDATE also logs f(), and RESPONSE logs the a field of
        // e().
        switch (voiceEvent.b()) {
            case UPDATE:
                Log.d(TAG, "onVoiceEvent: " + voiceEvent.b().name() + " -- " + voiceEvent.f());
                break;
            case RESPONSE:
                Log.d(TAG, "onVoiceEvent: " + voiceEvent.b().name() + " -- " + voiceEvent.e().a);
                break;
            default:
                Log.d(TAG, "onVoiceEvent: " + voiceEvent.b().name());
                break;
        }
    }

    /**
     * Returns false before load or after destroy, and true once the call is forwarded to adman;
     * play and skip follow the same rule.
     */
    boolean pause() {
        if (adman == null) {
            return false;
        }
        adman.pause();
        return true;
    }

    boolean play() {
        if (adman == null) {
            return false;
        }
        adman.play();
        return true;
    }

    boolean skip() {
        if (adman == null) {
            return false;
        }
        adman.skip();
        return true;
    }


    /**
     * The callbacks onAdmanEvent fires. All four are skipped when the listener is null.
     */
    interface InstreamaticLoaderListener {
        void onLoadSuccess();
        void onLoadFailed();
        void onAudioAdStart();
        void onAudioAdComplete();
    }


}
