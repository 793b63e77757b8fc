/*
 * Drives the download of one volume: the constructor stores account values from AppUtils and
 * registers two DownloadReceiver instances for the kill broadcasts, then startDownload requests
 * page metadata and downloadPdfList hands a built URL to PdfDownloader. Results come back through
 * the static setters setPdfList and setPageMetaList, which update CurrentVolume, send broadcasts,
 * keep the list and call requestThumbnails; startDownloadTasks later starts the per-page tasks.
 * Context, receivers, tasks, viewer activity, lists and the premium flag are static, so the static
 * methods work on whatever the most recently constructed instance stored, and a constructor must
 * run before any of them. killProcess cancels the tasks and unregisters the receivers.
 */
package app.viewer.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.android.viewerlib.activity.ImageViewerActivity;
import com.android.viewerlib.utility.RWException;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

import logging.AppLog;
import support.DebugLog;
import support.DownloadReceiver;
import app.settings.AppConfig;
import network.JsonRequester;
import network.ResponseListener;
import constants.IntentActions;
import app.volume.CurrentVolume;
import app.storage.FileManager;
import app.util.ApiConfig;
import app.util.AppUtils;
import data.DataResetter;

public class ContentDownloader implements ResponseListener {
    private String token;
    private String sessionKey;
    /**
     * Static and overwritten by every constructor; static methods use whichever context was stored
     * last, and before any construction it is null.
     */
    private static Context context;
    private PageMetaTask pageMetaTask;

    private String collectionId;
    /**
     * Registered in the constructor and unregistered in killProcess.
     */
    private static DownloadReceiver killReceiver, killReceiverPdf;
    private static PerPdfDownloaderTask pdfTask;
    private static PerThumbDownloaderTask thumbnailTask;
    private static ImageViewerActivity viewerActivity;

    /**
     * These labels are passed as thumbnail quality, and startDownloadTasks compares its mode
     * against hdQuality to decide whether PDF pages are downloaded too.
     */
    private static String sdQuality = "SD";
    private static String hdQuality = "HD";
    /**
     * Filled by setPdfList and read by startDownloadTasks; null until a PDF list has arrived.
     */
    private static ArrayList pdfList;
    public static ArrayList pageMetaList;
    /**
     * Static, so each constructor overwrites it for every later task created here (PdfDownloader,
     * PageMetaTask, PerPdfDownloaderTask).
     */
    private static boolean isPremium = false;

    public ContentDownloader(Context context, boolean premium) {
        isPremium = premium;
        this.context = context;
        this.sessionKey = AppUtils.getStoredAccount(context);
        this.token = AppUtils.getConfigPath(context);
        this.collectionId = AppUtils.getConfigValue(context);
        this.killReceiver = new DownloadReceiver();
        this.killReceiverPdf = new DownloadReceiver();
        // The registerReceiver overload that takes an export flag exists from API 33 on; older
        // versions only have the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(this.killReceiver, new IntentFilter(IntentActions.KILL_ACTION), Context.RECEIVER_EXPORTED);
            this.context.registerReceiver(this.killReceiverPdf, new IntentFilter(IntentActions.KILL_PDF_ACTION), Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(this.killReceiver, new IntentFilter(IntentActions.KILL_ACTION));
            this.context.registerReceiver(this.killReceiverPdf, new IntentFilter(IntentActions.KILL_PDF_ACTION));
        }
    }

    /**
     * Cancels each task that exists with interruption allowed, then unregisters both receivers;
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * which is caught and logged here instead of escaping.
     */
    public static void killProcess() {
        AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: starts");
        if (pdfTask != null) {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader Killprocess :: _perpdfdownloaderAsync cancelling");
            pdfTask.cancel(true);
        }
        if (thumbnailTask != null) {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader Killprocess :: _perThumbdownloaderAsync cancelling");
            thumbnailTask.cancel(true);
        }

        try {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: unregisterReceiver _killReceiver & _killReceiver_pdf ");
            context.unregisterReceiver(killReceiver);
            context.unregisterReceiver(killReceiverPdf);

        } catch (IllegalArgumentException ie) {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader IllegalArgumentException " + ie.getMessage());
        } catch (Exception e) {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader Exception " + e.getMessage());
        }
        AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader ContentDownloader Killprocess :: ends");
    }

    /**
     * Needs both a volume id and a content id, else throws RWException 404. The base directory
     * must exist after the create call, otherwise a toast is shown and nothing is requested.
     */
    public void downloadPdfList() throws RWException {
        if (CurrentVolume.getVolumeId() != null && CurrentVolume.getContentId() != null) {
            FileManager.getOrCreateBaseDir(context);
            if (FileManager.getExistingBaseDir(context)==null){
                Toast.makeText(context,"Directory not available.", Toast.LENGTH_LONG).show();
                return;
            }
            PdfDownloader pdfDownloader = new PdfDownloader(context, isPremium);
            try {
                String url, base = null;
                // Infinite-reading mode uses its own metadata base and the volume id alone, with
                // no credentials in the URL.
                if (AppConfig.getInstance().getInfiniteReadingOnWl()) {
                    base = AppConfig.getInstance().getInfiniteMetaApiBase();
                    url = base + "wl/volume/pdfs/" + CurrentVolume.getVolumeId();
                } else {
                    base = "https://www.epaper.example/read/pagesapi/pdfs/";
                    url = base + CurrentVolume.getContentId() + "/" + CurrentVolume.getVolumeId();
                    // A session key takes precedence over a token; with neither, the URL stays as
                    // content id plus volume id with no credentials.
                    if (sessionKey != null) {
                        url = url + "/?session_key=" + sessionKey;
                        // the query holds the session key, so only the part before it is logged
                        AppLog.logInfo("com.android.viewerlib.downloadmanager.ContentDownloader", "User Found : pdf list url :" + url.split("\\?")[0]);
                    } else if (token != null) {
                        //for collection
                        url = ApiConfig.resolveBaseUrl(context) + "v1/collectionvolume/" + "pdfs" +
                                "/collection_id/" + collectionId +
                                "/volume_id/" + CurrentVolume.getVolumeId() + "?token=" + token;
                    }
                }
                // Splitting on '?' logs only the part before the query, so the session key or
                // token is left out of the log.
                DebugLog.log("ContentDownloader :: download_process_start source_url " + url.split("\\?")[0]);
                pdfDownloader.setSourceUrl(url);
                // The volume id doubles as the downloader's token and the data suffix as its
                // collection id; both are non-null here, so startDownload's null check can only
                // fail on the URL.
                pdfDownloader.setToken(PagePaths.volumeKey(CurrentVolume.getVolumeId()));
                pdfDownloader.setCollectionId(PagePaths.getDataSuffix());
                pdfDownloader.startDownload();
            } catch (RWException e) {
                AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message " + e.getMessage());
            }
        } else {
            throw new RWException(404, "Volume id or type can not be blank");
        }
    }

    /**
     * Called with null after a failed request, so the follow-up task runs on failure too, just
     * without JSON.
     */
    private void runPageMetaTask(JSONObject response) {
        pageMetaTask = new PageMetaTask(context, response, isPremium);
        pageMetaTask.execute();
    }

    /**
     * Two independent requests: thumbnails, then plugin pages. A failure in the thumbnail step is
     * caught and logged, so the plugin request still runs.
     */
    public static void requestThumbnails(int size, String quality) {
        try {
            ThumbnailRequest thumbLoader = new ThumbnailRequest(context);
            thumbLoader.setUrl("https://www.epaper.example/read/pagemeta/getthumb/" + CurrentVolume.getVolumeId());
            thumbLoader.setRootDir(PagePaths.volumeRoot(CurrentVolume.getVolumeId()));
            thumbLoader.setThumbDir(PagePaths.getThumbDir());
            thumbLoader.setPageCount(size);
            thumbLoader.setQuality(quality);
            thumbLoader.start();
        } catch (RWException e) {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message " + e.getMessage());
        } catch (Exception e) {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message " + e.getMessage());
        }

        // The plugin loader gets the volume id as its download key and the ".plugin" suffix as its
        // volume key.
        PluginLoadListener pluginLoadListener = new PluginLoadListener(context);
        try {
            String Url = ApiConfig.resolveBaseUrl(context)+"v1/volume/pluginpages/volume_id/"+CurrentVolume.getVolumeId();
            pluginLoadListener.setUrl(Url);
            pluginLoadListener.setDownloadKey(PagePaths.pluginKey(CurrentVolume.getVolumeId()));
            pluginLoadListener.setVolumeKey(PagePaths.getPluginSuffix());
            pluginLoadListener.start();
        } catch (RWException e) {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader RWException :: e.message " + e.getMessage());
        }
    }

    /**
     * The thumbnail task always starts. Running on THREAD_POOL_EXECUTOR rather than AsyncTask's
     * default serial executor lets it run alongside the PDF task. PDF pages are fetched only in HD
     * mode and only when setPdfList has stored a non-empty list.
     */
    public static void startDownloadTasks(ArrayList pageMetaList, String mode) {
        thumbnailTask = new PerThumbDownloaderTask(context, CurrentVolume.getVolumeId(), pageMetaList);
        thumbnailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (mode.equals(hdQuality)) {
            if (pdfList != null && pdfList.size() > 0) {
                pdfTask = new PerPdfDownloaderTask(context, CurrentVolume.getVolumeId(), pdfList, isPremium);
                pdfTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Order: page count and mode go into CurrentVolume, the count is persisted, the mode and
     * size-available broadcasts are sent, the list is stored, then HD thumbnails are requested.
     * Any exception, such as a null list failing at the first size() call, is logged and skips
     * every later step. Example: a 12-entry list sets a page count of 12 and requests 12 HD
     * thumbnails.
     */
    public static void setPdfList(ArrayList pdfList, String mode) {
        try {
            CurrentVolume.setPageCount(pdfList.size());
            CurrentVolume.setVolumeName(mode);
            DataResetter dataResetter = new DataResetter();
            dataResetter.updatePageCount(CurrentVolume.getVolumeId(), pdfList.size());
            Intent intent = new Intent(IntentActions.PDF_LIST_MODE_ACTION);
            intent.putExtra("mode", mode);
            context.sendBroadcast(intent);
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE");
            Intent sizeIntent = new Intent(IntentActions.PDF_LIST_SIZE_AVAILABLE);
            context.sendBroadcast(sizeIntent);

            ContentDownloader.pdfList = pdfList;
            DebugLog.log("ContentDownloader :: setPdfList _pdfList size " + ContentDownloader.pdfList.size());
            requestThumbnails(ContentDownloader.pdfList.size(), hdQuality);
        } catch (Exception e) {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message " + e.getMessage());
        }
    }

    /**
     * Unlike setPdfList, this sends only the size-available broadcast and requests SD thumbnails.
     * viewerActivity is set only by startDownload; if it is null, the NullPointerException is
     * caught and logging it skips the rest.
     */
    public static void setPageMetaList(ArrayList pageMetaList, String mode) {
        try {
            CurrentVolume.setPageCount(pageMetaList.size());
            CurrentVolume.setVolumeName(mode);
            viewerActivity.applyReadingMode(mode);
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloadersetPageMetaList :: RWBroadcastConstant.VIEWER_PDFLIST_SIZE_AVAILABLE");
            Intent intent = new Intent(IntentActions.PDF_LIST_SIZE_AVAILABLE);
            context.sendBroadcast(intent);
            ContentDownloader.pageMetaList = pageMetaList;
            requestThumbnails(pageMetaList.size(), sdQuality);
        } catch (Exception e) {
            AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader Exception :: e.message " + e.getMessage());
        }
    }

    /**
     * The list is passed to CurrentVolume as is; a null list fails at the size() call, which is
     * not caught here.
     */
    public static void setPluginList(ArrayList list) {
        AppLog.log("com.android.viewerlib.downloadmanager.ContentDownloader setPluginList  pluginList " + list.size());
        CurrentVolume.setPluginList(list);
    }

    /**
     * Same id precondition as downloadPdfList. The activity is kept statically so setPageMetaList
     * can switch its reading mode later.
     */
    public void startDownload(ImageViewerActivity imageViewerActivity) throws RWException {
        if (CurrentVolume.getVolumeId() != null && CurrentVolume.getContentId() != null) {
            this.viewerActivity = imageViewerActivity;
            AppLog.logDebug("com.android.viewerlib.downloadmanager.ContentDownloader", "download_process_start_SD :: call to download page meta list");
            requestPageMeta();
        } else {
            throw new RWException(404, "Volume id or type can not be blank");
        }
    }

    /**
     * Same URL choice as downloadPdfList, except the session key is added as a path segment rather
     * than a query value.
     */
    private void requestPageMeta() {
        String url = null;
        if (AppConfig.getInstance().getInfiniteReadingOnWl()) {
            String base = AppConfig.getInstance().getInfiniteMetaApiBase();
            url = base + "wl/pagemeta/volume/" + CurrentVolume.getVolumeId();
        } else {
            url = ApiConfig.resolveBaseUrl(context) + "v1/volume/pagemeta/volume_id/" + CurrentVolume.getVolumeId();
            if (sessionKey != null) {
                url += "/session_key/" + sessionKey;
            } else if (token != null) {
                //for collection
                url = ApiConfig.resolveBaseUrl(context) + "v1/collectionvolume/pagemeta" +
                        "/collection_id/" + collectionId +
                        "/volume_id/" + CurrentVolume.getVolumeId() + "?token=" + token;
            }
        }
        JsonRequester pageMetaRequester = new JsonRequester(context, this);

        // This tag must match the one checked in onResponse and onErrorResponse, or the reply is
        // ignored.
        pageMetaRequester.request(url, true, "load.page.meta.volley.tag");
    }

    @Override
    public void onResponse(JSONObject response, String tag) {
        // The tag is compared ignoring case; replies with any other tag are dropped.
        if (tag.equalsIgnoreCase("load.page.meta.volley.tag")) {
            runPageMetaTask(response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        if (tag.equalsIgnoreCase("load.page.meta.volley.tag")) {
            runPageMetaTask(null);
        }
    }

    @Override
    public void onFinished() {

    }
}
