/*
 * Runs in the background and downloads the given pages in list order through one PdfDownloader,
 * stopping as soon as the task is cancelled. When the loop finishes it marks the downloader's
 * current page as 10000 and asks BestFitGenerator to retry its queue. The context is held in a
 * static field, so each new task replaces it for all tasks.
 */
package app.viewer.plugin;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.volume.CurrentVolume;
import app.volume.TitleRecord;
import logging.AppLog;

public class PerPdfDownloaderTask extends AsyncTask<Void, Void, Void> {
    private static Context appContext;
    private String pageKey;
    private PdfDownloader downloader;
    private boolean forceDownload;

    ArrayList pages = new ArrayList();


    public PerPdfDownloaderTask(Context context, String key, ArrayList page, boolean reDownload) {

        appContext = context;
        this.forceDownload = reDownload;
        this.pageKey = key;
        this.pages = page;


    }

    /**
     * Reports whether the file for this page number exists for the volume that is current at call
     * time.
     */
    public static boolean isPluginCached(Context context, int pageNumber){
        return PagePaths.getVolumeFile(context,
                PagePaths.pageFilePath(CurrentVolume.getVolumeId() , pageNumber)) != null;
    }

    @Override
    protected Void doInBackground(Void... params) {

        if (isCancelled()) {
            return null;
        }

        AppLog.log("com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync doInBackground :: starts  "+pages.size());

        this.downloader = new PdfDownloader(appContext, forceDownload);
        // Page numbers are 1-based, so the item at index 0 is downloaded as page 1 under the
        // task's single pageKey.
        for (int i = 0; i < pages.size(); i++) {

            if (isCancelled()) {
                AppLog.warn("com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync",
                        " ContentDownloader PerPdfDownloaderAsync :: doInBackground  isCancelled after pdf # ");
                return null;
            }

            this.downloader.setCurrentPage(i + 1);
            downloader.downloadPageWithTimer(pageKey, i + 1,
                    ((TitleRecord) pages.get(i)).getTitle());

        }


        return null;

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdfDownloaderAsync"," bestfitgenerator onPostExecute retryProcessQueue ");
        // AsyncTask does not call onPostExecute for a cancelled task, so the queue retry runs only
        // after a loop that was not cancelled.
        downloader.setCurrentPage(10000);
        BestFitGenerator.getInstance().retryProcessQueue();
    }
}
