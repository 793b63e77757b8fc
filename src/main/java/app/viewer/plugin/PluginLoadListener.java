/*
 * Listens for responses to a JSON request for a volume's plugin data and starts a
 * PluginDownloaderTask for it. url, downloadKey and volumeKey must all be set through the setters
 * before start(), which sends the request tagged "load.plugin.volley.tag". Only that tag is
 * handled. A successful response passes its JSON to the task, and an error starts the task with
 * null data instead. The context is static, so each new listener replaces it for all listeners.
 */
package app.viewer.plugin;

import android.content.Context;

import com.android.viewerlib.utility.RWException;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

import network.JsonRequester;
import network.ResponseListener;

public class PluginLoadListener implements ResponseListener {
    private static Context appContext;
    private String url;
    private String downloadKey;
    String volumeKey;

    public PluginLoadListener(Context context) {
        appContext = context;
    }

    /**
     * The list goes to ContentDownloader; PluginDownloaderTask calls this from onPostExecute.
     */
    public static void registerPlugins(ArrayList plugins) {
        ContentDownloader.setPluginList(plugins);
    }


    private void startDownload(JSONObject pluginData) {
        PluginDownloaderTask task = new PluginDownloaderTask(appContext, pluginData, downloadKey, volumeKey);
        task.execute();
    }





    @Override
    public void onResponse(JSONObject response, String tag) {
        // The tag comparison ignores case, and responses with any other tag are ignored.
        if (tag.equalsIgnoreCase("load.plugin.volley.tag")) {
            startDownload(response);
        }

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        if (tag.equalsIgnoreCase("load.plugin.volley.tag")) {
            // An error still starts the download task, with null plugin data, so BookmarkManager
            // runs without a server response.
            startDownload(null);
        }
    }

    public void setVolumeKey(String volumeKey) {
        this.volumeKey = volumeKey;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    /**
     * If any of the three values is missing, no request is made and an RWException with code 404
     * is thrown.
     */
    public void  start() throws RWException {

        if (this.downloadKey == null || this.volumeKey == null || this.url == null){
            throw new RWException(404,"Some values are null");

        }else{

            JsonRequester jsonRequester = new JsonRequester(appContext, this);

            jsonRequester.request(url, true, "load.plugin.volley.tag");
        }
    }



}
