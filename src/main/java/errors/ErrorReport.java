/*
 * Turns a throwable and its cause chain into linked reports, each holding one throwable's message,
 * class name and stack trace as trimmed by the queue.
 */
package errors;

import java.util.Stack;

public class ErrorReport {
    public final String className;
    public final ErrorReport cause;
    public final String message;
    public final StackTraceElement[] stackTrace;

    private ErrorReport(String message, String className, StackTraceElement[] stackTrace, ErrorReport cause) {
        this.message = message;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    /**
     * A null throwable pushes nothing and returns null. Example: A caused by B gives stack [A, B];
     * B is popped and built with a null cause, then A is built with B's report as its cause, and
     * A's report is returned.
     */
    public static ErrorReport fromThrowable(Throwable throwable, DownloadQueue queue) {
        Throwable current = throwable;
        ErrorReport report = null;
        Stack stack = new Stack();
        while (current != null) {
            stack.push(current);
            current = current.getCause();
        }
        // the deepest cause is popped first, so every report links to the one that caused it
        while (!stack.isEmpty()) {
            current = (Throwable) stack.pop();
            report = new ErrorReport(current.getLocalizedMessage(), current.getClass().getName(), queue.trimStackTrace(current.getStackTrace()), report);
        }
        return report;
    }
}
