package errors;

/**
 * How an ErrorReport shortens the stack traces it keeps (ErrorReport.fromThrowable): given a
 * throwable's frames, answers the frames to report.
 */
public interface DownloadQueue {
    StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace);
}
