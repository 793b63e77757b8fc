package com.zendevia.sdk.internal.timber;

public abstract class LogTree {

    /**
     * Thread-local, so a tag set on one thread never appears in another thread's log calls.
     */
    final ThreadLocal<String> tag = new ThreadLocal<>();

    /** Log a verbose message with optional format args. */
    public abstract void verbose(Throwable t, String message, Object... args);

    /** Log a debug message with optional format args. */
    public abstract void debug(Throwable t, String message, Object... args);

    /** Log an info message with optional format args. */
    public abstract void info(Throwable t, String message, Object... args);

    /** Log a warning message with optional format args. */
    public abstract void warn(Throwable t, String message, Object... args);

    /** Log an error message with optional format args. */
    public abstract void error(Throwable t, String message, Object... args);

    /** Log an assert message with optional format args. */
    public abstract void wtf(Throwable t, String message, Object... args);
}
