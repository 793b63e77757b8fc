// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package events;

public class PauseEvent {
    private final String message;
    private final Exception exception;

    public PauseEvent(String message, Exception exception) {
        this.message = message;
        this.exception = exception;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }
}
