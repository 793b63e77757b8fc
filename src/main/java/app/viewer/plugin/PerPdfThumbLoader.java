/*
 * Makes sure a non-empty file exists at dirPath, downloading it through FileDownloader when it is
 * absent or empty. The outcome is stored in loaded at construction. A zero-length file counts as
 * missing, so a file of 0 bytes triggers a new download.
 */
package app.viewer.plugin;

import android.content.Context;

import java.io.File;

import app.storage.FileDownloader;
import logging.AppLog;
import support.DebugLog;

public class PerPdfThumbLoader {

   /**
    * Set once by the constructor and never changed afterwards.
    */
   private boolean loaded = false;


    public PerPdfThumbLoader(Context context, String perSource,  String dirName, String currentVolumeId, String dirPath) {

        loaded = fetchThumbData(context,perSource, dirName,currentVolumeId,dirPath);
    }
    public boolean isLoaded() {
        return loaded;
    }
    /**
     * Returns true for an existing non-empty file, or for one that is non-empty after a successful
     * download. It returns false for a failed download, a file still missing or empty afterwards,
     * or any exception.
     */
    public boolean   fetchThumbData(Context context,String  perSource,  String dirName, String currentVolumeId, String dirPath) {
        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", " getperPdfData :start perSource>>>>>>>>>" + perSource);
        FileDownloader jsonDataProviderRequest = null;
        File fileDir = PagePaths.getVolumeFile(context, dirPath);

        // Both conditions are needed: a file that exists but has length 0 falls through to the
        // download.
        if (fileDir !=null && fileDir.length()>0){
            AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader","getperPdfData file exists size>>>>>>>>" + fileDir.length());
            return true;
        }
        try {
            jsonDataProviderRequest = new FileDownloader(context, perSource, dirName, currentVolumeId);
            boolean success = jsonDataProviderRequest.downloadPdf();
            if (success) {
                // The file is looked up again, because the download may have created it.
                fileDir = PagePaths.getVolumeFile(context, dirPath);
                if (fileDir !=null && fileDir.length()>0){
                    try {
                        AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader","getperPdfData file downloaded size>>>>>>>>" + fileDir.length());
                    } catch (Exception e) {
                        // a failed log line does not affect the result
                    }
                    return true;
                }
                else {
                    AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData :fileDir null!!!!"+currentVolumeId);
                    // The failure is written to DebugLog as well as to AppLog.
                    DebugLog.log("ERROR PerPdf_ThumbLoader :: getperPdfData : fileDir " + fileDir);

                    return false;



                }

            } else {
                AppLog.verbose("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader","getperMemDownData :file download failed"+currentVolumeId);
                DebugLog.log("ERROR PerPdf_ThumbLoader :: getperPdfData : jsonDataProviderRequest.perpdfdownload() - Not downloaded ");

                return false;


            }
        } catch (Exception e) {
            // The exception is not logged; the caller only sees false.
            return false;
        }



    }



    }
