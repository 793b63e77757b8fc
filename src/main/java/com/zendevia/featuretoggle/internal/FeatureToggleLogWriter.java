/*
 * Forwards every logging call for the feature toggle code to the logger interface's default
 * implementations, adding nothing but the tag it reports. Each of the six levels has a
 * supplier-based and a string-based overload, and all twelve delegate one-to-one.
 */
package com.zendevia.featuretoggle.internal;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

public final class FeatureToggleLogWriter implements DefaultLogWriter {
	@Override
	public final void d(LogTarget target, Throwable e, Function0<String> message) {
		// Hands this instance to the default body as receiver, keeping the argument order target,
		// throwable, supplier.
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

	@Override
	public final void d(String message, LogTarget target, Throwable e) {
		// String overloads take the message first, then target and throwable, and pass them on in
		// that order.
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

	@Override
	public final String getTag() {
		// Fixed tag shared by all twelve calls; it is the only behaviour this class adds.
		return "FeatureToggle";
	}
}
