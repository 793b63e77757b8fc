/*
 * Loads a volume's page list as JSON and parses its "data" array into TitleRecord entries, one per
 * element, titled by the element's "key". The constructor runs loadData and then handleJson in
 * that order. loadData reads a cached list file, or writes the given payload through
 * FileDownloader and reads the result back. The parsed list sits in a static field, so getPlugins
 * returns the result of whichever loader parsed last. When the JSON's "mode" is "s", the cached
 * list files are deleted and DataResetter resets the current volume.
 */
package app.viewer.plugin;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.storage.FileDownloader;
import app.storage.FileManager;
import app.volume.CurrentVolume;
import app.volume.TitleRecord;
import data.DataResetter;
import logging.AppLog;
import app.util.AppUtils;

public class PdfListLoader {
    /**
     * Shared by all instances. It is null until a parse runs, and parseJson replaces it with a new
     * list on each parse.
     */
    private static ArrayList plugins;
    private String mode ;

    /**
     * All loading and parsing happens inside the constructor, so mode and the static list are
     * ready as soon as it returns.
     */
    public PdfListLoader(Context context,String dirName,String currentVolumeId,String dirPath,JSONObject softpayload,boolean refresh) {
        handleJson(context,loadData(context,dirName,currentVolumeId,dirPath,softpayload,refresh));
    }

    /**
     * Deletes the cached PDF list file of the current volume and the one of the given volume.
     * @param context
     * @param volumeId
     * @return true if the list file of the given volume was deleted
     */
    public static boolean deletePdfList(Context context,String volumeId){
        // The current volume's file is deleted only if getExistingSubDir finds it, and the result
        // of that delete is ignored. The return value reflects only the second delete, which
        // File.delete reports as false when nothing exists at that path.
        File fileDir = FileManager.getExistingSubDir(context,
                PagePaths.dataFilePath(CurrentVolume.getVolumeId()));
        AppLog.debug("com.ralvotor.app.viewer.PdfLoader"," deletePDFListjson path  :: "+fileDir);
        if(fileDir!=null){
            fileDir.delete();
        }
        File fileDir2 = new File(PagePaths.dataFilePath(volumeId));
        return fileDir2.delete();
    }
    public static ArrayList getPlugins() {
        return plugins;
    }
    private void handleJson(Context context,String jsonArr) {
        JSONObject data = null;

        try {

            // A null string from a failed load fails here, and the catch below logs it. plugins
            // then keeps its previous value and mode stays unchanged.
            data = new JSONObject(jsonArr);
            // Throws when "data" or "mode" is missing, so mode stays null and no reset happens.
            plugins = parseJson(data.getJSONArray("data"));
            mode = data.getString("mode");
            AppLog.log("com.ralvotor.app.viewer.PdfLoader handleJSON PdfLists "+plugins.size());

            // Any value other than "s" leaves the cached files and volume data untouched.
            if (mode.equals("s")) {
                boolean deleted = deletePdfList(context,CurrentVolume.getVolumeId());
                AppLog.debug("Folio",  " json list File Deleted :: "+deleted);
                DataResetter dataResetter = new DataResetter();
                dataResetter.reset(CurrentVolume.getVolumeId());
            }
        } catch (Exception e) {
            AppLog.log("com.ralvotor.app.viewer.PdfLoader Exception e "+ e.getMessage());
        }
    }
    /**
     * The loop stops at the first bad element, and the list keeps only the entries parsed before
     * it. For example, [{"key":"a"},{},{"key":"c"}] yields just "a", because getString throws on
     * the second element.
     */
    private ArrayList parseJson(JSONArray array) {

        plugins = new ArrayList();

        try {

            for (int i = 0; i < array.length(); i++) {

                TitleRecord p = new TitleRecord();

                JSONObject j = array.getJSONObject(i);

                String key = j.getString("key");
                p.setTitle(key);
                plugins.add(p);

            }

        } catch (Exception e) {
               AppLog.error("com.ralvotor.app.viewer.PdfLoader parseJson :: Exception==" + e);

        }

        return plugins;
    }
    /**
     * The cache is used only when the file exists and refresh is false. Otherwise the payload
     * decides whether anything can be loaded.
     */
    public String loadData(Context context,String dirName,String currentVolumeId,String dirPath,JSONObject softpayload ,boolean refresh) {
        String pdflistData = null;

        AppLog.log("com.ralvotor.app.viewer.PdfLoader PdfLoader :getDataV2 path "+ softpayload +">>"+ dirPath);
        File fileDir = FileManager.getExistingSubDir(context,
                dirPath);
        if (fileDir != null && !refresh) {
            pdflistData = AppUtils.getFileContent(context,fileDir);

        }
        else {
            try {

                FileDownloader jsonDataProviderRequest = null;
                // With no payload and no usable cache nothing is written or read, and the method
                // returns null.
                if (softpayload != null) {
                    jsonDataProviderRequest = new FileDownloader(context,null, dirName,currentVolumeId);
                    boolean success = jsonDataProviderRequest.writeEncryptedText(context,softpayload.toString());
                    if (success) {

                        File listFile = FileManager.getExistingSubDir(context,
                                dirPath);
                        if (listFile != null) {
                            pdflistData = AppUtils.getFileContent(context,listFile);
                            // a refreshed list is read once and not kept on disk
                            if (refresh){
                                listFile.delete();
                            }
                        }else {
                            AppLog.log("com.ralvotor.app.viewer.PdfLoader fileDir is null");
                        }
                    }
                }

            } catch(Exception e){
                AppLog.error("com.ralvotor.app.viewer.PdfLoader loadData :: Exception==" + e);
            }

        }
        // Null whenever the download or the read fails; those exceptions are logged.
        return pdflistData;
    }

    /**
     * This is null until handleJson reads a "mode" value successfully.
     */
    public String getMode() {
        return mode;
    }
}
