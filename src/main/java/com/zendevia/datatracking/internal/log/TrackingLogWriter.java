/*
 * Log writer for the data tracking module that tags entries with DataTracking. It forwards each
 * level call to the interface's default bodies in DefaultLogWriter.DefaultImpls, passing itself as
 * the receiver. Each of the six levels has two overloads: one takes a message supplier function,
 * the other a ready string, and both also carry a log target and a throwable.
 */
package com.zendevia.datatracking.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

public final class TrackingLogWriter implements DefaultLogWriter {
    @Override
    public void d(LogTarget target, Throwable e, Function0 messageProvider) {
        // Calling through DefaultImpls is how a Java class reaches the default body of a Kotlin
        // interface method, so each override here keeps the shared behaviour.
        DefaultLogWriter.DefaultImpls.d(this, target, e, messageProvider);
    }

    @Override
    public void e(LogTarget target, Throwable e, Function0 messageProvider) {
        DefaultLogWriter.DefaultImpls.e(this, target, e, messageProvider);
    }

    @Override
    public void i(LogTarget target, Throwable e, Function0 messageProvider) {
        DefaultLogWriter.DefaultImpls.i(this, target, e, messageProvider);
    }

    @Override
    public void v(LogTarget target, Throwable e, Function0 messageProvider) {
        DefaultLogWriter.DefaultImpls.v(this, target, e, messageProvider);
    }

    @Override
    public void w(LogTarget target, Throwable e, Function0 messageProvider) {
        DefaultLogWriter.DefaultImpls.w(this, target, e, messageProvider);
    }

    @Override
    public void wtf(LogTarget target, Throwable e, Function0 messageProvider) {
        DefaultLogWriter.DefaultImpls.wtf(this, target, e, messageProvider);
    }

    /**
     * String overloads take the message first, unlike the supplier overloads where the target
     * comes first, so argument order matters when calling from Java.
     */
    @Override
    public void d(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.d(this, message, target, e);
    }

    @Override
    public void e(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.e(this, message, target, e);
    }

    @Override
    public void i(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.i(this, message, target, e);
    }

    @Override
    public void v(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.v(this, message, target, e);
    }

    @Override
    public void w(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.w(this, message, target, e);
    }

    @Override
    public void wtf(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.wtf(this, message, target, e);
    }

    /**
     * The tag returned here identifies this module's entries, and the default implementations
     * receive this writer, so they can read it.
     */
    @Override
    public String getTag() {
        return "DataTracking";
    }
}
