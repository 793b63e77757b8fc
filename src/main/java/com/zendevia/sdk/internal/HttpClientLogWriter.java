/*
 * Provides a writer tagged "Network:HttpClient" for HTTP client logging. Every level method, in
 * both overload families, hands its arguments straight to the same-named static method in
 * DefaultLogWriter.DefaultImpls and passes this object as the receiver, so any formatting or
 * filtering comes from the interface defaults. No fields are kept between calls.
 */
package com.zendevia.sdk.internal;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;
import kotlin.jvm.functions.Function0;

/**
 * This is a Log writer with HttpClient tag.
 *
 */
public final class HttpClientLogWriter implements DefaultLogWriter {

    /**
     * A fixed tag string, returned on every call.
     */
    @Override public String getTag() {
        return "Network:HttpClient";
    }

    /**
     * The message stays a Function0 here; nothing in this class calls it, so whether the text is
     * ever built is left to the default body.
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
     * The string form keeps the argument order message, target, throwable when it forwards to the
     * default body.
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
