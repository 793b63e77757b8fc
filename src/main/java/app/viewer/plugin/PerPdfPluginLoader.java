/*
 * Loads per-page plugin data in one of two ways. The five-argument constructor makes sure the
 * page's plugin JSON file exists, downloading it through FileDownloader if it is missing, records
 * the outcome in loaded, and then broadcasts the page number. The two-argument constructor reads
 * an existing plugin file and turns its "data" sections into PluginLink items. Each section
 * ("link", "video", "audio", "upload_video", "gallery") has its own parser, and each element needs
 * an "attributes" object with x0, x1, y0, y1 and page_key. The first constructor never parses, so
 * its item list stays empty.
 */
package app.viewer.plugin;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.FileDownloader;
import app.volume.PluginLink;
import constants.IntentActions;
import logging.AppLog;
import app.util.AppUtils;

public class PerPdfPluginLoader {

    /**
     * Only the download constructor sets this. The file-reading constructor leaves it false even
     * when parsing succeeds.
     */
    private Boolean loaded=false;
    /**
     * Items are appended section by section in a fixed order: link, video, audio, upload_video,
     * gallery.
     */
    private ArrayList items;

    /**
     * Nothing is parsed here; the file only has to be present and the page is broadcast. Use the
     * file-path constructor to get items.
     */
    public PerPdfPluginLoader(Context context, String perpdfkey, String dirName, String currentVolumeId, String dirPath, int pageNumber) {
        items = new ArrayList();
        loaded = fetchPluginData(context,perpdfkey, dirName,currentVolumeId,dirPath,pageNumber);
    }
    /**
     * Other parts of the app learn that this page's plugin data was attempted through this
     * broadcast's action and its "pagenum" extra.
     */
    private void broadcastPage(Context context, int pageno) {
        Intent rxIntent = new Intent();
        rxIntent.setAction(IntentActions.PAGE_PLUGIN_ACTION);
        rxIntent.putExtra("pagenum",pageno);
        context.sendBroadcast(rxIntent);
    }

    /**
     * When the file is missing the list stays empty and no broadcast is sent, unlike the download
     * path.
     */
    public PerPdfPluginLoader(Context applicationContext, String filePath) {
        items = new ArrayList();


        File pluginFile= PagePaths.getVolumeFile(applicationContext,
                filePath);
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", " PerPdf_PluginLoader : :file="+pluginFile);
        if (pluginFile != null) {
            AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
            String root = AppUtils.getFileString(pluginFile);
            parseJson(applicationContext,root);
        }


    }
    /**
     * The root must hold a "data" object, or nothing is added. A failure inside one section skips
     * every later section, because the catch is outside them all. For example, if "link" is a
     * string instead of an array, getJSONArray throws and the video, audio, upload_video and
     * gallery sections are never read.
     */
    private void parseJson(Context context,String jsonObj) {
        JSONObject datamain = null;
        AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader :handleJSON starts jsonObj "+ jsonObj);
        try {

             datamain = new JSONObject(jsonObj);
            JSONObject pluginData = datamain.getJSONObject("data");

                if (pluginData.has("link")) {

                    JSONArray links = pluginData.getJSONArray("link");
                    // An empty array adds nothing, so the per-type parser runs only when there are
                    // elements.
                    if (links != null && links.length() > 0) {
                        parseLinkJson(links);
                    }

                }
                if (pluginData.has("video")) {

                    JSONArray youtubelinks = pluginData.getJSONArray("video");
                    if (youtubelinks != null && youtubelinks.length() > 0) {
                        parseYoutubeJson(youtubelinks);
                    }
                }

                if (pluginData.has("audio")) {

                    JSONArray audiolinks = pluginData.getJSONArray("audio");
                    if (audiolinks != null && audiolinks.length() > 0) {
                        parseAudioJson(audiolinks);
                    }
                }
                if (pluginData.has("upload_video")) {

                    JSONArray uploadlinks = pluginData.getJSONArray("upload_video");
                    if (uploadlinks != null && uploadlinks.length() > 0) {
                        parseUploadVideoJson(uploadlinks);
                    }
                }

                if (pluginData.has("gallery")) {

                    JSONArray gallerylinks = pluginData.getJSONArray("gallery");
                    if (gallerylinks != null && gallerylinks.length() > 0) {
                        parseGalleryJson(gallerylinks);
                    }
                }


        } catch (Exception e) {
            AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e "+ e.getMessage());
        }

    }
    /**
     * Each element is added only after every field read succeeds, so an element missing one field,
     * such as y1, is dropped. The loop then moves on to the next element instead of stopping. The
     * value comes from "audio-embed-code", and the type is always "audio".
     */
    private void parseAudioJson(JSONArray audioArr) {
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseAudioJson : audioArr=" + audioArr);
        for (int i = 0; i < audioArr.length(); i++) {

            PluginLink link = new PluginLink();

            try {
                JSONObject entry = audioArr.getJSONObject(i);
                JSONObject attributes = entry.getJSONObject("attributes");

                String value = attributes.getString("audio-embed-code");
                link.setValue(value);

                link.setType("audio");

                // Coordinates stay as the strings found in the JSON; no number conversion happens
                // here.
                link.setX0(attributes.getString("x0"));
                link.setX1(attributes.getString("x1"));
                link.setY0(attributes.getString("y0"));
                link.setY1(attributes.getString("y1"));
                link.setPageKey(attributes.getString("page_key"));


                items.add(link);

                AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + items.size());
            } catch (JSONException e) {
                AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }


        }

    }
    /**
     * Gallery entries carry the "images" array instead of a string value, and their type is always
     * "gallery".
     */
    private void parseGalleryJson(JSONArray galleryArr) {
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseVideoJson : galleryArr=" + galleryArr);
        for (int i = 0; i < galleryArr.length(); i++) {

            PluginLink link = new PluginLink();

            try {
                JSONObject entry = galleryArr.getJSONObject(i);
                JSONObject attributes = entry.getJSONObject("attributes");

                JSONArray value = attributes.getJSONArray("images");
                link.setImages(value);

                link.setType("gallery");

                link.setX0(attributes.getString("x0"));
                link.setX1(attributes.getString("x1"));
                link.setY0(attributes.getString("y0"));
                link.setY1(attributes.getString("y1"));
                link.setPageKey(attributes.getString("page_key"));



                items.add(link);

                AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + items.size());
            } catch (JSONException e) {
                AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }


        }

    }
    /**
     * Only this parser takes the type from the data itself. The other parsers use a fixed type
     * string.
     */
    private void parseLinkJson(JSONArray linkArr) {
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArr=" + linkArr);
        for (int i = 0; i < linkArr.length(); i++) {

            PluginLink link = new PluginLink();

            try {
                JSONObject entry = linkArr.getJSONObject(i);
                JSONObject attributes = entry.getJSONObject("attributes");

                String value = attributes.getString("value");
                link.setValue(value);

                String type = attributes.getString("type");
                link.setType(type);

                link.setX0(attributes.getString("x0"));
                link.setX1(attributes.getString("x1"));
                link.setY0(attributes.getString("y0"));
                link.setY1(attributes.getString("y1"));
                link.setPageKey(attributes.getString("page_key"));



                items.add(link);

                AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + items.size());
            } catch (JSONException e) {
                AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }


        }

    }
    /**
     * The value comes from "video_url", and the type is always "upload_video".
     */
    private void parseUploadVideoJson(JSONArray videoArr) {
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseVideoJson : videoArr=" + videoArr);
        for (int i = 0; i < videoArr.length(); i++) {

            PluginLink link = new PluginLink();

            try {
                JSONObject entry = videoArr.getJSONObject(i);
                JSONObject attributes = entry.getJSONObject("attributes");

                String value = attributes.getString("video_url");
                link.setValue(value);

                link.setType("upload_video");

                link.setX0(attributes.getString("x0"));
                link.setX1(attributes.getString("x1"));
                link.setY0(attributes.getString("y0"));
                link.setY1(attributes.getString("y1"));
                link.setPageKey(attributes.getString("page_key"));


                items.add(link);

                AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + items.size());
            } catch (JSONException e) {
                AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }


        }

    }
    /**
     * "youtube-link" is both the attribute read for the value and the fixed type given to each
     * entry.
     */
    private void parseYoutubeJson(JSONArray youtubelinks) {
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseVideoJson : videoArr=" + youtubelinks);
        for (int i = 0; i < youtubelinks.length(); i++) {

            PluginLink link = new PluginLink();

            try {
                JSONObject entry = youtubelinks.getJSONObject(i);
                JSONObject attributes = entry.getJSONObject("attributes");

                String value = attributes.getString("youtube-link");
                link.setValue(value);

                link.setType("youtube-link");

                link.setX0(attributes.getString("x0"));
                link.setX1(attributes.getString("x1"));
                link.setY0(attributes.getString("y0"));
                link.setY1(attributes.getString("y1"));
                link.setPageKey(attributes.getString("page_key"));


                items.add(link);

                AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + items.size());
            } catch (JSONException e) {
                AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
            }


        }

    }

    /**
     * Returns the list the parsers filled, not a copy.
     */
    public ArrayList getItems() {
        return items;
    }

    public Boolean isLoaded() {
        return loaded;
    }
    /**
     * Returns true when the file already exists or appears after a successful download. It returns
     * false when the download reports failure, when the file is still missing afterwards, or when
     * an exception is thrown.
     */
    public Boolean   fetchPluginData(Context context,String  perSource,  String dirName, String currentVolumeId, String dirPath, int pageno) {
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", " getperPluginData :perSource" + perSource);

        File fileDir = PagePaths.getVolumeFile(context,
                dirPath);
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", " getperPluginData : :file="+fileDir);
        boolean result = true;
        // An existing file is accepted without checking its size or content.
        if (fileDir != null) {
            AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
        }
        else {
            try {
                // perSource is handed to FileDownloader as the download source;
                // PerPluginDownloaderTask passes a request URL here.
                FileDownloader jsonDataProviderRequest = new FileDownloader(context, perSource, dirName, currentVolumeId);
                boolean success = jsonDataProviderRequest.downloadPdf();
                if (success) {

                    File downloadedFile = PagePaths.getVolumeFile(context,
                            dirPath);
                    if (downloadedFile != null) {
                        AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file now exists");

                    } else {
                        AppLog.log("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : plugins not loaded");
                        result = false;

                    }
                } else {
                    AppLog.warn("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "getperPluginMemDownData :file download failed");
                    result = false;

                }
            } catch (Exception e) {
                // The exception is not logged; only the false result records it.
                result = false;
            }

        }
        // the page is announced whether or not the plugin data could be loaded
        broadcastPage(context,pageno);
        return result;

    }
}
