/*
 * Log writer for the authentication code that adds no logic of its own. Every level method
 * forwards to the Kotlin default bodies in DefaultLogWriter.DefaultImpls and passes this writer as
 * the receiver. The only value it supplies itself is the tag returned by getTag. Each level has
 * two overloads: one takes the message as a Kotlin Function0 and the other as a ready String.
 */
package com.zendevia.authentication.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

public final class AuthenticationLogWriter implements DefaultLogWriter {

    /**
     * Java classes do not inherit Kotlin interface default bodies compiled into DefaultImpls, so
     * each override forwards explicitly; without it this final class would not compile.
     */
    @Override
    public void d(LogTarget target, Throwable e, Function0 message) {
        DefaultLogWriter.DefaultImpls.d(this, target, e, message);
    }

    @Override
    public void e(LogTarget target, Throwable e, Function0 message) {
        DefaultLogWriter.DefaultImpls.e(this, target, e, message);
    }

    @Override
    public void i(LogTarget target, Throwable e, Function0 message) {
        DefaultLogWriter.DefaultImpls.i(this, target, e, message);
    }

    @Override
    public void v(LogTarget target, Throwable e, Function0 message) {
        DefaultLogWriter.DefaultImpls.v(this, target, e, message);
    }

    @Override
    public void w(LogTarget target, Throwable e, Function0 message) {
        DefaultLogWriter.DefaultImpls.w(this, target, e, message);
    }

    @Override
    public void wtf(LogTarget target, Throwable e, Function0 message) {
        DefaultLogWriter.DefaultImpls.wtf(this, target, e, message);
    }

    /**
     * String overloads take the message first and the target second, the reverse of the Function0
     * overloads' argument order.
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
     * Fixed tag, the same string on every call.
     */
    @Override
    public String getTag() {
        return "Authentication";
    }
}
