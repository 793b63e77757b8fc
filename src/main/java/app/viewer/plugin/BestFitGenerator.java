package app.viewer.plugin;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;

import app.volume.CurrentVolume;
import constants.IntentActions;
import logging.AppLog;

/**
 * Takes the pages whose file has been downloaded, one queue for the open volume: each page is
 * counted as ready (CurrentVolume.updateDownloadPage) and announced to the viewer with a
 * PAGES_READY broadcast carrying its number.
 */
public class BestFitGenerator {
    private static BestFitGenerator instance;

    private final LinkedHashSet<Integer> queue = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> done = new LinkedHashSet<>();
    private Context context;

    public static synchronized BestFitGenerator getInstance() {
        if (instance == null) {
            instance = new BestFitGenerator();
        }
        return instance;
    }

    public static void enqueuePage(Context context, int pageNo) {
        getInstance().add(context, pageNo, false);
    }

    /** As enqueuePage, but a page already announced is not announced again. */
    public static void enqueuePageChecked(Context context, int pageNo) {
        getInstance().add(context, pageNo, true);
    }

    private synchronized void add(Context context, int pageNo, boolean checked) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (checked && done.contains(pageNo)) {
            return;
        }
        queue.add(pageNo);
        processQueue();
    }

    /** Announces the pages still waiting in the queue. */
    public synchronized void retryProcessQueue() {
        AppLog.debug("app.viewer.plugin.BestFitGenerator", "retryProcessQueue :: " + queue.size());
        processQueue();
    }

    private void processQueue() {
        if (context == null) {
            return;
        }
        for (Integer pageNo : new LinkedHashSet<>(queue)) {
            queue.remove(pageNo);
            done.add(pageNo);
            CurrentVolume.updateDownloadPage(context, pageNo);
            Intent intent = new Intent(IntentActions.PAGES_READY);
            intent.putExtra("pagenum", pageNo.intValue());
            context.sendBroadcast(intent);
        }
    }

    /** Forgets the queue and the pages announced, when the viewer closes. */
    public synchronized void clear() {
        queue.clear();
        done.clear();
    }
}
