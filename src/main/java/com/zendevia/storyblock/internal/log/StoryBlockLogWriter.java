/*
 * Implements DefaultLogWriter by forwarding each of its twelve logging methods to the matching
 * DefaultImpls helper, passing itself as the receiver. There are six levels, d, e, i, v, w and
 * wtf, and each comes in two forms: one with a Function0 message supplier and one with a plain
 * String message. The only behaviour the class defines itself is getTag, which returns the
 * constant "StoryBlock".
 */
package com.zendevia.storyblock.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;
import kotlin.jvm.functions.Function0;

/**
 * Log writer for the StoryBlock module, scoped to the "StoryBlock" tag.
 */
public final class StoryBlockLogWriter implements DefaultLogWriter {
    /**
     * The Function0 variants pass the message supplier along without invoking it; this class never
     * builds the message text itself.
     */
    @Override
    public final void d(LogTarget target, Throwable e, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.d(this, target, e, message);
    }

    @Override
    public final void e(LogTarget target, Throwable e, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.e(this, target, e, message);
    }

    @Override
    public final void i(LogTarget target, Throwable e, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.i(this, target, e, message);
    }

    @Override
    public final void v(LogTarget target, Throwable e, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.v(this, target, e, message);
    }

    @Override
    public final void w(LogTarget target, Throwable e, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.w(this, target, e, message);
    }

    @Override
    public final void wtf(LogTarget target, Throwable e, Function0<String> message) {
        DefaultLogWriter.DefaultImpls.wtf(this, target, e, message);
    }

    /**
     * The String variants take the message first, then the target and the throwable, and forward
     * them in that same order.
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
     * Constant value, so every instance of this writer returns the same tag.
     */
    @Override
    public final String getTag() {
        return "StoryBlock";
    }
}
