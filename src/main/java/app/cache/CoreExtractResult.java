package app.cache;

/**
 * Data transfer class sent to the main thread from the {@link CoreExtractTask} with the task result.
 */
public final class CoreExtractResult {
    /**
     * Extraction result code: -1 on success, otherwise an error code.
     */
    public int code;
    /**
     * Informational message.
     */
    String message;

    /**
     * Class constructor.
     *
     * @param code new {@link #code}
     * @param message new {@link #message}
     */
    public CoreExtractResult(int code, String message) {
        // A code of -1 means success; onPostExecute checks for it to choose between onSuccess and
        // onError.
        this.code = code;
        this.message = message;
    }
}
