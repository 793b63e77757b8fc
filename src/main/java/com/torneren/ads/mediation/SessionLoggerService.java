/*
 * Tracks foreground session time from pause and resume calls, and sends a session log when the app
 * returns after a pause longer than 30 seconds. Both times are -1 while unset. resumeSession
 * clears pauseTime, so each pause is judged only once.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SessionLoggerService {
    private final @NonNull LogService logService;
    private long resumeTime = -1;
    private long pauseTime = -1;

    public SessionLoggerService(@NonNull LogService logService) {
        this.logService = logService;
    }

    private void checkNeedLogSessionTime() {
        long currentTime = new Date().getTime();
        boolean isResumed = resumeTime != -1;
        boolean isPaused = pauseTime != -1;
        long sleepTimeMillis = isPaused ? currentTime - pauseTime : 0;
        // A short pause of 30 s or less shifts resumeTime forward by the pause, so the session
        // continues without counting the gap, e.g. resumed at 0, paused at 40000, back at 50000
        // gives resumeTime 10000.
        if (isResumed && isPaused && sleepTimeMillis <= TimeUnit.SECONDS.toMillis(30)) {
            resumeTime += sleepTimeMillis;
        } else if (isResumed && isPaused && sleepTimeMillis > TimeUnit.SECONDS.toMillis(30)) {
            // A long pause ends the session: the log carries the time from resume to pause, and
            // then a new session starts from now.
            sendLog(new SdkLog.Builder()
                    .format("banner")
                    .waterfallIndex(-91)
                    .errorCode(73628)
                    .sessionTime(getSessionTimeSec())
                    .build());

            resumeTime = new Date().getTime();
        } else if (!isResumed) {
            resumeTime = new Date().getTime();
        }
    }

    private long getSessionTimeSec() {
        if (resumeTime == -1) {
            return 0;
        } else if (pauseTime == -1) {
            return (int) ((new Date().getTime() - resumeTime) / 1000);
        }
        // While paused, only time up to the pause counts, e.g. resume 10000 and pause 70000 ms
        // gives 60 s.
        return (pauseTime - resumeTime) / 1000;
    }

    private void sendLog(SdkLog log) {
        logService.send(log);
    }

    public void pauseSession() {
        pauseTime = new Date().getTime();
    }

    public void resumeSession() {
        checkNeedLogSessionTime();
        pauseTime = -1;
    }
}
