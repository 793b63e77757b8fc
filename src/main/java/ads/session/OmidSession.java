/*
 * Declares the shared session contract: a tracked view, friendly obstructions tagged with a
 * reason, finishing, and script delivery through a callback.
 */
package ads.session;

import android.content.Context;
import android.view.View;

public interface OmidSession {
    enum ObstructionType {
        VIDEO_CONTROLS,
        CLOSE_AD,
        NOT_VISIBLE,
        OTHER
    }

    void setTrackView(View view);
    void addFriendlyObstructions(View view, ObstructionType reason);
    void removeFriendlyObstructions(View view);
    void finishAdSession();

    void omidJsServiceScript(Context context, OmidSession.ScriptCallback callback);
    /**
     * Receives the result string passed back by omidJsServiceScript.
     */
    interface ScriptCallback {
        void onResult(String result);
    }

}
