/*
 * Holds one int compile-time constant, copied into callers when compiled.
 */
package app.resid;

public abstract class StringResourceIds {
	public static final int resId = 2131886203;
}
