/*
 * Runs off the main thread to turn the PDF-list JSON, which may be null, into a list.
 * doInBackground builds a PdfListLoader with the key from PagePaths.dataFilePath, then takes its
 * mode and, only when a mode exists, the static PdfListLoader.getPlugins() list. onPostExecute
 * runs on the main thread and forwards a non-empty list through PdfDownloader.forwardPdfList;
 * anything else triggers a LIST_NOT_AVAILABLE broadcast.
 */
package app.viewer.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

import logging.AppLog;
import constants.IntentActions;
import app.volume.CurrentVolume;

public class PdfDownloaderAsync extends AsyncTask<Void, Void, Void> {
    private JSONObject pageMetaJson = null;
    private Context context;
    ArrayList pdfList = new ArrayList();
    private String token;
    private String collectionId;
    private String pdfTag;
    private String mode;
    private boolean isPremium = false;

    public PdfDownloaderAsync(Context context, String token, String collectionId, JSONObject jsonObject, boolean premium) {
        this.context = context;
        this.token = token;
        this.collectionId = collectionId;
        this.pageMetaJson = jsonObject;
        this.isPremium = premium;

    }

    @Override
    protected Void doInBackground(Void... voids) {
        AppLog.log("com.ralvotor.app.v3.viewer.PdfDownloaderAsync doInBackground :: starts " +token+"  " +collectionId +"  "+pdfTag);
        // For volume "v42" this key is "v42/.datav1".
        String volumeKey = PagePaths.dataFilePath(CurrentVolume.getVolumeId());
        PdfListLoader pdfListLoader = new PdfListLoader(context, token, collectionId, volumeKey, pageMetaJson, isPremium);
        mode = pdfListLoader.getMode();
        // A null mode leaves the list null, which onPostExecute treats like an empty list.
        pdfList = mode != null ? PdfListLoader.getPlugins() : null;
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Both a null list and an empty list lead to the LIST_NOT_AVAILABLE broadcast.
        if (pdfList != null && pdfList.size() > 0) {
            AppLog.logDebug("com.ralvotor.app.v3.viewer.PdfDownloaderAsync", " onPostExecute available PdfList size >>" + pdfList.size());
            PdfDownloader.forwardPdfList(pdfList, mode);
        } else {
            AppLog.logDebug("com.ralvotor.app.v3.viewer.PdfDownloaderAsync", " onPostExecute  VIEWER_LIST_NOT_AVAILABLE  sending broadcast");
            Intent intent = new Intent(IntentActions.LIST_NOT_AVAILABLE);
            context.sendBroadcast(intent);

        }
    }
}
