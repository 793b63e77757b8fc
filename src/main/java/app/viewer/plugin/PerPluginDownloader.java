/*
 * For one page number, scans the current volume's page list and starts a PerPluginDownloaderTask
 * for every entry whose count equals that number, using the entry's name as the page key. The
 * constructor starts this at once and logs an RWException instead of passing it on. The context is
 * kept in a static field, so each new instance replaces it.
 */
package app.viewer.plugin;

import android.content.Context;
import android.os.AsyncTask;

import com.android.viewerlib.utility.RWException;

import app.volume.CurrentVolume;
import app.volume.NamedCount;
import logging.AppLog;

public class PerPluginDownloader {

    private static String TAG = "com.ralvotor.app.viewer.PerPluginDownloader";
    private static Context appContext;
    private int pageNum;

    public PerPluginDownloader(Context context, int pageNum) {

        appContext = context;
        this.pageNum = pageNum;



        try {
            startDownload();
        } catch (RWException e) {

            AppLog.log(TAG + " RWException :: e.message " +e.getMessage());
        }

    }

    /**
     * Starts a plugin download task for every page entry matching the page number.
     */
    public void startDownload() throws RWException {
        AppLog.log(TAG + " download_process_start :: starts " );


        // Both the volume id and the page list must be set, or nothing starts and an RWException
        // with code 404 is thrown.
        if(CurrentVolume.getVolumeId()==null ||CurrentVolume.getPageList()==null){
           throw new RWException(404,"Volume id or Plugin List can not be blank");

        }

        for(int i=0;i<CurrentVolume.getPageList().size();i++){
            // Every match starts its own task. If pageNum is 3 and two entries have count 3, two
            // tasks run, each with its own page key.
            if (((NamedCount) CurrentVolume.getPageList().get(i)).getCount()==pageNum){
                AppLog.log(TAG + " download_process_start :: MATCH>>>>>>>>>>>>> pagenum " +pageNum );
                PerPluginDownloaderTask plugInLoader = new PerPluginDownloaderTask(appContext, CurrentVolume.getVolumeId(), ((NamedCount) CurrentVolume.getPageList().get(i)).getName(), pageNum);

                // The thread pool executor lets these tasks run in parallel, not one after another
                // as with execute().
                plugInLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }





}
