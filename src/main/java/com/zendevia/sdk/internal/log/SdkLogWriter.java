/*
 * Gives the SDK logger a writer with a fixed tag string. All twelve level methods delegate to
 * DefaultLogWriter.DefaultImpls with this object as the receiver, so this class only fixes the tag
 * and leaves the actual logging to the interface defaults. It holds no state.
 */
package com.zendevia.sdk.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;
import kotlin.jvm.functions.Function0;

/**
 * This is a log writer for Fireworks logger.
 *
 */
public final class SdkLogWriter implements DefaultLogWriter {

    /**
     * The same constant is returned on every call.
     */
    @Override public String getTag() {
        return "FireworkSdk";
    }

    /**
     * The lazy-message overloads hand on the Function0 without calling it, together with the
     * target and throwable.
     */
    @Override public void i(LogTarget logTarget, Throwable t, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.i(this, logTarget, t, message);
    }

    @Override public void w(LogTarget logTarget, Throwable t, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.w(this, logTarget, t, message);
    }

    @Override public void e(LogTarget logTarget, Throwable t, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.e(this, logTarget, t, message);
    }

    @Override public void d(LogTarget logTarget, Throwable t, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.d(this, logTarget, t, message);
    }

    @Override public void v(LogTarget logTarget, Throwable t, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.v(this, logTarget, t, message);
    }

    @Override public void wtf(LogTarget logTarget, Throwable t, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.wtf(this, logTarget, t, message);
    }

    /**
     * The eager-message overloads keep the received order of message, target and throwable.
     */
    @Override public void i(String message, LogTarget logTarget, Throwable t) {
        DefaultLogWriter.DefaultImpls.i(this, message, logTarget, t);
    }

    @Override public void w(String message, LogTarget logTarget, Throwable t) {
        DefaultLogWriter.DefaultImpls.w(this, message, logTarget, t);
    }

    @Override public void e(String message, LogTarget logTarget, Throwable t) {
        DefaultLogWriter.DefaultImpls.e(this, message, logTarget, t);
    }

    @Override public void d(String message, LogTarget logTarget, Throwable t) {
        DefaultLogWriter.DefaultImpls.d(this, message, logTarget, t);
    }

    @Override public void v(String message, LogTarget logTarget, Throwable t) {
        DefaultLogWriter.DefaultImpls.v(this, message, logTarget, t);
    }

    @Override public void wtf(String message, LogTarget logTarget, Throwable t) {
        DefaultLogWriter.DefaultImpls.wtf(this, message, logTarget, t);
    }
}
