/*
 * Runs in the background and downloads a page's plugin JSON unless the file for this volume and
 * page number is already there. The request URL is the resolved base URL plus
 * "v1/page/plugins/page_key/" and the page key. The target directory, download key and file path
 * all come from PagePaths for the same volume and page. The work is delegated to
 * PerPdfPluginLoader, which also broadcasts the page number. The task returns true only when a
 * download happened in this run and succeeded.
 */
package app.viewer.plugin;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import logging.AppLog;
import app.util.ApiConfig;

public class PerPluginDownloaderTask  extends AsyncTask<Void, Void, Boolean> {

    /**
     * Static, so the most recently constructed task's context is the one every task uses.
     */
    private static Context appContext;
    private String volumeId;
    private String pageKey;
    private int pageNum;

    public PerPluginDownloaderTask(Context context, String volumeId, String pageKey, int pageNum) {
        appContext = context;
        this.volumeId = volumeId;
        this.pageKey = pageKey;
        this.pageNum = pageNum;

    }
    /**
     * The path checked here is the same file path handed to the loader below, so once a download
     * succeeds, later runs skip it.
     */
    public boolean isPluginExists(){


        AppLog.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync CheckPerPluginExist :: pagenum " + pageNum);

        // The check uses the volumeId given, the same one the download uses.
        String path = PagePaths.pluginPounceFilePath(volumeId, pageNum);
        File pluginFile = PagePaths.getVolumeFile(appContext, path);

        boolean exists= (pluginFile != null);

        AppLog.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync CheckPerPluginExist :: isPluginExists "  +exists);

        return exists;
    }


    @Override
    protected Boolean doInBackground(Void... params) {

        AppLog.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync doInBackground :: starts ");

        // This stays false when the file already exists, so the result means "downloaded now", not
        // "available".
        boolean isadownload = false;

        if(isPluginExists()==true){
            AppLog.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync doInBackground  alreadyExists ");
        }
        else {
            AppLog.log("com.ralvotor.app.v3.viewer.PerPluginDownloaderAsync doInBackground  already not Exists ");

            // No separator is added, so the base URL must end with "/" for the path to join
            // correctly. For example, a base ending in "/" and page key "p7" give that base plus
            // "v1/page/plugins/page_key/p7".
            String perpluginUrl = ApiConfig.resolveBaseUrl(appContext) + "v1/page/plugins/page_key/" + pageKey;

            // This hash is passed in the loader's currentVolumeId position, so FileDownloader
            // receives it there instead of the volume id.
            String downloadKey = PagePaths.pluginPounceHash(volumeId, pageNum);
            String downloadDir = PagePaths.pluginPounceDirPath(volumeId);
            String filePath = PagePaths.pluginPounceFilePath(volumeId, pageNum);

            PerPdfPluginLoader newPlugLoader = new PerPdfPluginLoader(appContext, perpluginUrl, downloadDir, downloadKey, filePath, pageNum);
            isadownload = newPlugLoader.isLoaded();
        }



        return isadownload;
    }
}
