/*
 * Builds a plugin list in the background from the given response JSON, which may be null, through
 * BookmarkManager. It then hands the list to PluginLoadListener.registerPlugins on the main
 * thread. downloadKey and volumeKey are passed to BookmarkManager unchanged.
 */
package app.viewer.plugin;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

import app.volume.CurrentVolume;
import logging.AppLog;

public class PluginDownloaderTask extends AsyncTask<Void, Void, Void> {
    private final JSONObject pluginData;
    private Context context;
    ArrayList plugins = new ArrayList();
    private String label;
    private String downloadKey;
    private String volumeKey;

    public PluginDownloaderTask(Context context, JSONObject pluginData, String downloadKey,
                                String volumeKey) {
        this.context = context;
        this.downloadKey = downloadKey;
        this.volumeKey = volumeKey;
        this.pluginData = pluginData;


    }


    @Override
    protected Void doInBackground(Void... params) {


        AppLog.log("com.ralvotor.app.v3.viewer.PluginDownloaderAsync doInBackground :: starts " +label);
        // The directory is taken from the volume that is current when the task runs, not from
        // volumeKey.
        String downloadDir = PagePaths.pluginFilePath(CurrentVolume.getVolumeId());
        BookmarkManager loader = new BookmarkManager(context, pluginData, downloadKey, volumeKey,downloadDir);
        // The list built by BookmarkManager replaces the empty list created with the field.
        plugins = loader.getPluginList();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A null list is not passed on to registerPlugins.
        if (plugins != null) {
            PluginLoadListener.registerPlugins(plugins);
        }


    }

}
