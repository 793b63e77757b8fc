/*
 * Fetches a volume's PDF list and downloads single PDF pages. startDownload sends a JSON request;
 * its response, or null on error, goes to PdfDownloaderAsync, which returns the list through
 * forwardPdfList to ContentDownloader.setPdfList. downloadPage and downloadPageWithTimer record
 * the page in CurrentVolume, fetch its combined PDF through PerPdfThumbLoader into the PagePaths
 * location, then either broadcast a network error or enqueue the page with BestFitGenerator.
 * Context, currentPage, the handler and the timer state are static and shared by all instances;
 * the timer variant also starts a slow-network check run by timerRunnable.
 */
package app.viewer.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.viewerlib.utility.RWException;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

import logging.AppLog;
import support.DebugLog;
import app.settings.AppConfig;
import network.JsonRequester;
import network.ResponseListener;
import constants.IntentActions;
import app.volume.CurrentVolume;

public class PdfDownloader implements ResponseListener {
    private String token, sourceUrl;

    String collectionId;
    private static Context context;
    ArrayList pdfList = new ArrayList();
    /**
     * Static, so the latest constructor's flag is what every later download task receives.
     */
    private static boolean isPremium = false;

    public PdfDownloader(Context context, boolean premium) {
        this.context = context;
        this.isPremium = premium;
        AppLog.logDebug(logTag, " PdfDownloader constructor");
    }

    private static String logTag = "com.ralvotor.app.viewer.PdfDownloader";
    /**
     * Static and set through setCurrentPage; timerRunnable compares it with its stored snapshot.
     */
    public static int currentPage;
    /**
     * Handler() binds to the Looper of the thread that initialises this class, so that thread must
     * have one; the timer runnable runs there.
     */
    private static Handler handler = new Handler();
    /**
     * Zero means no timer is running; downloadPageWithTimer starts one only then, and removeTimer
     * resets it.
     */
    private static int timerPageNum;

    static String getLogTag() {
        return logTag;
    }

    static Runnable getTimerRunnable() {
        return timerRunnable;
    }

    static Context getContext() {
        return context;
    }

    static Handler getHandler() {
        return handler;
    }

    static int getTimerPageNum() {
        return timerPageNum;
    }

    static void setTimerPageNum(int i) {
        timerPageNum = i;
    }

    /**
     * Each run compares the stored snapshot with currentPage. Trace: first run with snapshot 0 and
     * currentPage 5 stores 5 and reruns after 7000 ms; if currentPage is still 5, NETWORK_SLOW is
     * broadcast and the timer stops; if it has moved to 6, 6 is stored and the wait repeats. A
     * currentPage of 10000 stops it silently. If currentPage is 0 on the first run, snapshot and
     * page match at once and the broadcast fires immediately.
     */
    private static Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            AppLog.logDebug(getLogTag(), "TimerSlowNetwork timer_page_num " + getTimerPageNum() + " currentDownloadingPage " + currentPage);

            if ((getTimerPageNum() == currentPage) && currentPage != 10000) {
                AppLog.logDebug(getLogTag(), "TimerSlowNetwork sending  broadcast >> VIEWER_NETWORK_SLOW and removing timer");
                Intent intent = new Intent(IntentActions.NETWORK_SLOW);
                getContext().sendBroadcast(intent);
                removeTimer();
            } else if (currentPage == 10000) {
                removeTimer();
            } else {
                setTimerPageNum(currentPage);
                AppLog.logDebug(getLogTag(), "TimerSlowNetwork timer started again timer_page_num " + getTimerPageNum());
                getHandler().postDelayed(getTimerRunnable(), 7000);
            }
        }
    };

    /**
     * Clearing the snapshot lets downloadPageWithTimer start again, but only while
     * CurrentVolume.isReady is still false.
     */
    public static void removeTimer() {
        AppLog.logDebug(logTag, "TimerSlowNetwork removeCallback");
        timerPageNum = 0;
        handler.removeCallbacks(timerRunnable);
    }

    /**
     * Static bridge that PdfDownloaderAsync calls to hand the finished list to ContentDownloader.
     */
    public static void forwardPdfList(ArrayList pdfList, String mode) {
        ContentDownloader.setPdfList(pdfList, mode);
    }


    /**
     * Passes the token and collection id given through the setters, plus the JSON, which is null
     * after a failed request.
     */
    private void runDownloadTask(JSONObject jsonObject) {
        PdfDownloaderAsync downloaderAsyncTask = new PdfDownloaderAsync(context, token, collectionId, jsonObject, isPremium);
        downloaderAsyncTask.execute();
    }

    @Override
    public void onResponse(JSONObject response, String tag) {
        if (tag.equalsIgnoreCase("load.vol.pdf.volley.tag")) {
            runDownloadTask(response);
        }
    }

    /**
     * Example: volumeKey "v42", downloadKey "k7", page 3 fetches the cache base plus
     * "v42/k7-combined.pdf" into "v42/data" under the MD5 of "v42-3". A failure to record the page
     * in CurrentVolume is only logged; the download still goes ahead.
     */
    public void downloadPage(String volumeKey, int pageNo, String downloadKey) {
        try {
            AppLog.log(logTag + "setting pdf page wise !!!!!!!!!!!page_num!!!!!!!!!!!!!!!pdfList.get(i).getKey()" + pageNo + "!!!!" + downloadKey);
            CurrentVolume.addPage(pageNo, downloadKey);
        } catch (RWException e) {
            AppLog.log(logTag + " RWException :: e.message " + e.getMessage());
        }
        AppLog.logDebug(logTag, "downloadSinglePage!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + pageNo);
        String whoDirectory = AppConfig.getInstance().getEpaperCacheBase();
        String pdf_url = whoDirectory + volumeKey + "/" + downloadKey + "-combined.pdf";
        String fileName = PagePaths.pageFileName(volumeKey, pageNo);
        String rootDir = PagePaths.dataDirPath(volumeKey);
        String absFilePath = PagePaths.pageFilePath(volumeKey, pageNo);
        Intent intent = new Intent();
        AppLog.log(logTag + " doInBackground :: download will happen now page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!11111 " + pageNo);
        PerPdfThumbLoader _perPdf_ThumbLoader = new PerPdfThumbLoader(context, pdf_url, rootDir, fileName, absFilePath);
        AppLog.logDebug(logTag, "_perPdf_ThumbLoader.getPDFStatus !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + pageNo);
        // isLoaded is read right after the loader is built; false broadcasts PDF_DOWNLOADED_ERROR
        // with the page number and error type "network".
        if (!_perPdf_ThumbLoader.isLoaded()) {
            AppLog.log(logTag + " RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + pageNo);
            intent.setAction(IntentActions.PDF_DOWNLOADED_ERROR);
            intent.putExtra("pagenum", pageNo);
            intent.putExtra("ERROR_TYPE", "network");
            context.sendBroadcast(intent);
        } else {
            AppLog.log(logTag + " downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + pageNo);
            BestFitGenerator.enqueuePage(context, pageNo);
        }
    }

    /**
     * Like downloadPage, except it uses enqueuePageChecked and may start the slow-network timer.
     * The timer starts only when none is running, CurrentVolume.isDownloading is true and isReady
     * is false; setting isReady to true stops later calls from starting it again.
     */
    public void downloadPageWithTimer(String volumeKey, int pageNo, String downloadKey) {
        AppLog.logDebug(logTag, "downloadSinglePage  starts timer_page_num = " + timerPageNum + " viewer opened = " + CurrentVolume.isDownloading + " isSlowNetworkChecked = " + CurrentVolume.isReady);
        if ((timerPageNum == 0) && CurrentVolume.isDownloading && !CurrentVolume.isReady) {
            AppLog.logDebug(logTag, "downloadSinglePage :: call to TimerSlowNetwork ");
            CurrentVolume.isReady = true;
            // post runs the runnable on the handler's thread as soon as possible, so the first
            // check is not delayed.
            handler.post(timerRunnable);
        }
        try {
            AppLog.log(logTag + " downloadSinglePage setting pdf page wise >>>>>>page_num>>>>>pdfList.get(i).getKey()" + pageNo + "!!!!" + downloadKey);
            CurrentVolume.addPage(pageNo, downloadKey);
        } catch (RWException e) {
            AppLog.log(logTag + " downloadSinglePage RWException :: e.message " + e.getMessage());
        }
        AppLog.logDebug(logTag, "downloadSinglePage >>>>>>>>>>>>>>>>>>>>>>>>>" + pageNo);
        String whoDirectory = AppConfig.getInstance().getEpaperCacheBase();
        String pdf_url = whoDirectory + volumeKey + "/" + downloadKey + "-combined.pdf";
        String fileName = PagePaths.pageFileName(volumeKey, pageNo);
        String rootDir = PagePaths.dataDirPath(volumeKey);
        String absFilePath = PagePaths.pageFilePath(volumeKey, pageNo);
        Intent intent = new Intent();
        AppLog.log(logTag + " downloadSinglePage doInBackground :: download will happen now page_num>>>>>>>>>>>>!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>.. " + pageNo);
        PerPdfThumbLoader _perPdf_ThumbLoader = new PerPdfThumbLoader(context, pdf_url, rootDir, fileName, absFilePath);
        AppLog.logDebug(logTag, " downloadSinglePage _perPdf_ThumbLoader.getPDFStatus >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + pageNo);
        if (!_perPdf_ThumbLoader.isLoaded()) {
            AppLog.log(logTag + " downloadSinglePage RWBroadcastConstant.VIEWER_PDF_DOWNLOADED_ERROR page_num!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! " + pageNo);
            DebugLog.log("ERROR PdfDownloader :: downloadSinglePage : page_no " + pageNo + " Pdf VIEWER_PDF_DOWNLOADED_ERROR");
            intent.setAction(IntentActions.PDF_DOWNLOADED_ERROR);
            intent.putExtra("pagenum", pageNo);
            intent.putExtra("ERROR_TYPE", "network");
            context.sendBroadcast(intent);
        } else {
            AppLog.log(logTag + " bestfitgenerator checkqueue downloadSinglePage enqueing page for BestFitGenerator!!!!!!!!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!! " + pageNo);
            DebugLog.log("PdfDownloader :: downloadSinglePage : page_no " + pageNo + " Pdf downloaded");
            BestFitGenerator.enqueuePageChecked(context, pageNo);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        // A failed request still runs the task, with null JSON, so the failure reaches
        // PdfDownloaderAsync.
        if (tag.equalsIgnoreCase("load.vol.pdf.volley.tag")) {
            runDownloadTask(null);
        }
    }

    @Override
    public void onFinished() {

    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * All three values must be set, otherwise RWException 404 is thrown and no request is made.
     * The tag must match the one checked in onResponse and onErrorResponse.
     */
    public void startDownload() throws RWException {
        if (token != null && collectionId != null && sourceUrl != null) {
            AppLog.logDebug(logTag, "download_process_start now for volume 5  start_download");
            JsonRequester pdfListRequester = new JsonRequester(context, this);
            pdfListRequester.request(sourceUrl, true, "load.vol.pdf.volley.tag");
        } else {
            throw new RWException(404, "Some values are null");
        }
    }
}
