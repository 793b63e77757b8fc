/*
 * Labels livestream player logs with a fixed tag and forwards every logging call unchanged to
 * DefaultLogWriter.DefaultImpls, passing itself as the writer. There are two overloads for each
 * level (d, e, i, v, w, wtf): one takes a message callback and the other a ready string. Only
 * getTag supplies its own value; all formatting and output come from the default bodies.
 */
package com.zendevia.livestream.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

/**
 * Livestream player default log writer.
 */
public final class LivestreamPlayerLogWriter implements DefaultLogWriter {

    /**
     * Callback overloads take the message text from the callback instead of a prebuilt string, and
     * pass target and throwable through as given.
     */
    @Override
    public final void d(LogTarget target, Throwable e, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.d(this, target, e, callback);
    }

    @Override
    public final void e(LogTarget target, Throwable e, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.e(this, target, e, callback);
    }

    @Override
    public final void i(LogTarget target, Throwable e, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.i(this, target, e, callback);
    }

    @Override
    public final void v(LogTarget target, Throwable e, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.v(this, target, e, callback);
    }

    @Override
    public final void w(LogTarget target, Throwable e, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.w(this, target, e, callback);
    }

    @Override
    public final void wtf(LogTarget target, Throwable e, Function0<String> callback) {
        DefaultLogWriter.DefaultImpls.wtf(this, target, e, callback);
    }

    /**
     * String overloads take a ready message and hand it, with target and throwable, straight to
     * the matching default body.
     */
    @Override
    public final void d(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.d(this, message, target, e);
    }

    @Override
    public final void e(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.e(this, message, target, e);
    }

    @Override
    public final void i(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.i(this, message, target, e);
    }

    @Override
    public final void v(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.v(this, message, target, e);
    }

    @Override
    public final void w(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.w(this, message, target, e);
    }

    @Override
    public final void wtf(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.wtf(this, message, target, e);
    }

    /**
     * Returns the same constant on every call, independent of target or level.
     */
    @Override
    public final String getTag() {
        return "Livestream:Player";
    }
}
