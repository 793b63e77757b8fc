package app.viewer.plugin;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.volume.KeyValue;
import logging.AppLog;
import app.util.AppUtils;

/**
 * Downloads missing thumbnails for each page; entry i is page i + 1.
 */
public class PerThumbDownloaderTask extends AsyncTask<Void, Void, Void> {
    private Context context;

    private String volumeId;


    ArrayList pages = new ArrayList();

    public PerThumbDownloaderTask(Context context, String volumeId, ArrayList page) {

        this.context = context;
        this.volumeId = volumeId;
        this.pages = page;

    }


    @Override
    protected Void doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }

        AppLog.log("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync doInBackground :: starts ");
        String perThumb;
        String thumbnail;
        String thumbHash;
        String thumbdownloadDir;
        String thumbFilePath;


        for(int i = 0; i< pages.size(); i++) {

            if (isCancelled()) {
                AppLog.warn("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync",
                        " ContentDownloader PerThumbDownloaderAsync::doInBackground  isCancelled after pdf # " + i);
                return null;
            }
            // Cached pages are skipped, so running again only fetches what is missing.
            if (ThumbnailRequest.isCached(context, volumeId, i+1)) {
                continue;
            }

            perThumb = ((KeyValue) pages.get(i)).getValue();
            if(perThumb!=null){
                thumbnail = AppUtils.toProxiedImageUrl(perThumb);
            }else {
                // A null value becomes an empty URL, and the loader still tries it.
                thumbnail="";
            }
            thumbHash = PagePaths.pounceFileName(volumeId, i + 1);
            thumbdownloadDir = PagePaths.pounceDirPath(volumeId);
            thumbFilePath = PagePaths.pounceFilePath(volumeId, i + 1);
            PerPdfThumbLoader thumbLoader = new PerPdfThumbLoader(context,thumbnail,thumbdownloadDir,thumbHash,thumbFilePath);
            // A failed page is logged and the loop goes on to the next page.
            if(!thumbLoader.isLoaded()){
                AppLog.warn("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync"," Error in thumb ");

            }

        }



        return null;

    }

    @Override
    protected void onPostExecute(Void aVoid) {

        AppLog.log("com.ralvotor.app.v3.viewer.PerThumbDownloaderAsync onPostExecute :: starts ");
    }

}
