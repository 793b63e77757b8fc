/*
 * Supplies a log writer whose tag is "QosLogger" and whose twelve logging methods add no behaviour
 * of their own. Each one forwards its arguments unchanged to the matching static method on
 * DefaultLogWriter.DefaultImpls, with this writer as the first argument, so the interface's shared
 * default body runs for this instance. The class has no fields, so calls share no state.
 */
package com.zendevia.remotelogger.internal.qos.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;
import kotlin.jvm.functions.Function0;

/**
 * Log writer for the Qos logger; every call goes to the default implementations.
 */
public final class QosLogWriter implements DefaultLogWriter {

    /**
     * The tag is a constant returned on every call; apart from parameter names, this is the only
     * thing that differs from the other writers here.
     */
    @Override public String getTag() {
        return "QosLogger";
    }

    /**
     * Supplier overloads take the message as a Function0 instead of a built string, and this
     * method passes it on without invoking it.
     */
    @Override public void i(LogTarget logTarget, Throwable t, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.i(this, logTarget, t, callback);
    }

    @Override public void w(LogTarget logTarget, Throwable t, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.w(this, logTarget, t, callback);
    }

    @Override public void e(LogTarget logTarget, Throwable t, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.e(this, logTarget, t, callback);
    }

    @Override public void d(LogTarget logTarget, Throwable t, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.d(this, logTarget, t, callback);
    }

    @Override public void v(LogTarget logTarget, Throwable t, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.v(this, logTarget, t, callback);
    }

    @Override public void wtf(LogTarget logTarget, Throwable t, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.wtf(this, logTarget, t, callback);
    }

    /**
     * String overloads take the message first, followed by target and throwable, and forward them
     * in that same order.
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
