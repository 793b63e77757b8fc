package app.util;

/**
 * Tracks elapsed time since {@link #start()} was called.
 *
 */
public class PageTimer {

    private long startTime = 0;
    private boolean running = false;
    private long elapsedTime = 0;

    /**
     * Returns the number of hours elapsed since start.
     *
     * @return Elapsed hours as a long value.
     */
    public long getHours() {
        if (running) {
            return ((System.currentTimeMillis() - startTime) / 1000) / 60 / 60;
        }
        return 0;
    }

    /**
     * Returns the elapsed time in tenths of a second, modulo 10.
     *
     * @return Tenths of seconds as a long value.
     */
    public long getTenths() {
        if (running) {
            return ((System.currentTimeMillis() - startTime) / 100) % 10;
        }
        return 0;
    }

    /**
     * Returns the minutes component of the elapsed time (0-59).
     *
     * @return Minutes as a long value.
     */
    public long getMinutes() {
        if (running) {
            return (((System.currentTimeMillis() - startTime) / 1000) / 60) % 60;
        }
        return 0;
    }

    /**
     * Returns the seconds component of the elapsed time (0-59).
     *
     * @return Seconds as a long value.
     */
    public long getSeconds() {
        if (running) {
            return ((System.currentTimeMillis() - startTime) / 1000) % 60;
        }
        return 0;
    }

    /**
     * Returns the whole seconds elapsed since start.
     *
     * @return Elapsed seconds as a long value.
     */
    public long getElapsedSeconds() {
        if (running) {
            return (System.currentTimeMillis() - startTime) / 1000;
        }
        return 0;
    }

    /**
     * Starts the timer by recording the current system time.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
    }

    /**
     * Stops the timer. The getters return 0 until it is started again.
     */
    public void stop() {
        running = false;
    }

    /**
     * Returns the elapsed time as hours:minutes:seconds.tenths.
     *
     * @return The current elapsed time as a formatted string.
     */
    @Override
    public String toString() {
        return getHours() + ":" + getMinutes() + ":" + getSeconds() + "." + getTenths();
    }

}
