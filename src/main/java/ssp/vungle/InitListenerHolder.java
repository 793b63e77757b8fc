/*
 * Implements the Vungle initialization listener and keeps one Callback in a public final field.
 */
package ssp.vungle;

import com.vungle.ads.InitializationListener;

import common.Callback;

public final class InitListenerHolder implements InitializationListener {
    public final Callback callback;

    public InitListenerHolder(Callback callback) {
        this.callback = callback;
    }
}
