/*
 * prepare drives the whole flow. Without a cached JSON marker, it asks the book API for JSON,
 * saves the epub URL from it as <hash>.json, downloads the file to <hash>.temp and renames that to
 * <hash>.rwb. With a marker, it reads the saved URL and downloads again. Handled failures leave a
 * message in the activity's errorMessage and end in null or false. getFilePath holds a path only
 * after a successful prepare. The hash comes from FileUtils.hashBookUrl, so these names match the
 * paths FileUtils looks up.
 */
package epub.storage;

import android.content.Context;

import com.android.viewerlib.epubviewer.EpubViewerActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLog;
import app.storage.HttpClient;
import app.storage.HttpClient2;
import app.util.AppUtils;

/**
Fetches the JSON of a book, which holds the URL of its epub file, and downloads that file.
The session key is sent when the user is logged in.
*/
public class EpubDownloader {
    private String bookId;
    private File epubDir;
    private String epubDirPath;
    /**
     * Set to true only when a download produced a path; prepare returns it.
     */
    private boolean downloaded = false;
    /**
     * When true, fetchJson returns the URL without writing the marker file; prepare still
     * downloads the file in either case.
     */
    private boolean returnUrlOnly = false;
    private String epubFilePath = null;
    /**
     * The stored account from AppUtils; null makes fetchJson use a plain GET without a session
     * key.
     */
    private String userToken;
    private EpubViewerActivity activity;
    private Context appContext;
    private String logTag = "com.ralvotor.app.epubviewer.EpubDownloader";

    @SuppressWarnings("unchecked")
    public String fetchJson(String url) {
        String jsonContent;
        // With a token, session_key goes as a POST form field; without one, the request is a plain
        // GET.
        if (this.userToken != null) {
            AppLog.verbose(this.logTag, "userToken>>>>>> [redacted]");
            ArrayList params = new ArrayList(1);
            params.add(new BasicNameValuePair("session_key", this.userToken));
            AppLog.info(this.logTag, "URL requested:" + url);
            jsonContent = HttpClient2.post(url, params);
        } else {
            AppLog.info(this.logTag, "URL requested:" + url);
            jsonContent = HttpClient.get(url);
        }
        AppLog.info(this.logTag, "JSON := " + jsonContent);

        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            // The response must have a true status and a url key; a missing key throws
            // JSONException, which the catch below turns into errorMessage and a null return.
            if (!jsonObject.getBoolean("status")) {
                activity.errorMessage = "Unable to Download!";
                return null;
            }
            String epubUrl = jsonObject.getString("url");
            if (epubUrl == null) {
                this.activity.errorMessage = "Unable to Download!";
                return null;
            } else if (this.returnUrlOnly) {
                return epubUrl;
            } else {
                AppLog.info(this.logTag, "Loaded Json from Remote");
                // Only the URL text is written, not the full JSON, so the .json marker holds just
                // the epub URL that prepare later reads back.
                String jsonFileName = FileUtils.hashBookUrl(this.bookId) + ".json";
                File epubJsonFile = new File(this.epubDir, jsonFileName);
                if (epubJsonFile.exists()) {
                    AppLog.info(this.logTag, "Got stream jsonfile.exists ==");
                } else {
                    AppLog.info(this.logTag, "Got stream jsonfile.exists not exists");
                }
                AppLog.info("", "" + epubJsonFile.getAbsolutePath());
                // Any earlier marker is overwritten; the exists check above only changes what is
                // logged.
                FileOutputStream stream = new FileOutputStream(epubJsonFile);
                AppLog.info(this.logTag, "Got stream");
                try {
                    stream.write(epubUrl.getBytes());
                } finally {
                    stream.close();
                }
                AppLog.info(this.logTag, "Wrote Json");
                return epubUrl;
            }
        } catch(JSONException jsonException) {
            this.activity.errorMessage = "Unable to Download!";
            AppLog.info(this.logTag, "" + jsonException.getMessage());
        } catch(IOException ioException) {
            this.activity.errorMessage = "Unable to write on external storage!!";
            AppLog.info("", "IOException==" + ioException);
        }
        return null;
    }

    public String downloadEpub(String epubUrl) {
        try {
            URL url = new URL(epubUrl);
            // Both names share the same hash, so the finished temp file is renamed in place, and
            // an unfinished download stays as .temp, which FileUtils never looks up.
            String epubFileName = FileUtils.hashBookUrl(this.bookId) + ".rwb";
            String epubTempFile = FileUtils.hashBookUrl(this.bookId) + ".temp";
            AppLog.info(this.logTag, "DOWNLOADING  " + url);
            URLConnection connection = url.openConnection();
            AppLog.info(this.logTag, "DOWNLOADING:- Opened Connection");
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            try {
            AppLog.info(this.logTag, "DOWNLOADING:- Got Input Stream");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            AppLog.info(this.logTag, "DOWNLOADING:- Got Byte Output Stream");
            File epubTempFileObj = new File(this.epubDir, epubTempFile);
            FileOutputStream fileOutputStream = new FileOutputStream(epubTempFileObj);
            try {
            AppLog.info(this.logTag, "DOWNLOADING:- Writting to File");
            // The file is read in 1024-byte chunks into memory and written in one go at the end,
            // so memory use grows with the size of the file.
            byte[] data = new byte[1024];
            while (true) {
                int bytesRead = inputStream.read(data);
                // At end of stream (-1), the buffered bytes go to the temp file, the file is
                // closed before the rename to .rwb, and the .rwb path is returned.
                if (bytesRead == -1) {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    byteArrayOutputStream.close();
                    fileOutputStream.close();
                    File epubFileObj = new File(this.epubDir, epubFileName);
                    epubTempFileObj.renameTo(epubFileObj);
                    AppLog.info(this.logTag, "DOWNLOAD Success at:" + epubFileObj.getAbsolutePath());
                    return epubFileObj.getAbsolutePath();
                }
                byteArrayOutputStream.write(data, 0, bytesRead);
            }
            } finally {
                // The close in finally also covers exceptions mid-download; closing a
                // FileOutputStream that is already closed has no effect.
                fileOutputStream.close();
            }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // A malformed URL, a failed connection, a failed read or a failed write all arrive
            // here as IOException.
            this.activity.errorMessage = "Unable to Download!!";
            AppLog.info("", "" + e);
            return null;
        }
    }

    public String getFilePath() {
        return this.epubFilePath;
    }

    public boolean prepare() {
        // The marker lookup decides the branch: null means the book JSON has not been fetched yet.
        File rwbJsonFile = FileUtils.getJsonFile(this.appContext, this.bookId);
        if (rwbJsonFile == null) {
            this.epubDirPath = this.bookId + "/epub";
            // The directory must exist before fetchJson writes the marker into epubDir and
            // downloadEpub writes the temp file.
            this.epubDir = FileUtils.ensureDir(this.appContext, this.epubDirPath);
            if (this.epubDir == null) {
                this.activity.errorMessage = "Unable to write on external storage!";
                return false;
            }
            // This is the same URL that FileUtils.hashBookUrl hashes, so the saved names match
            // later lookups.
            String fetchUrl = "https://www.ebookstore.example/read/pagesapi/epub/book/" + this.bookId;
            AppLog.info(this.logTag, "Url requested for JSON := " + fetchUrl);
            String epubUrl = fetchJson(fetchUrl);
            AppLog.verbose(this.logTag, "Url returned from JSON :=>>> " + epubUrl);
            if (epubUrl != null) {
                this.epubFilePath = downloadEpub(epubUrl);
            }
            // downloaded starts false, so a failed fetch or download leaves prepare returning
            // false.
            if (this.epubFilePath != null) {
                this.downloaded = true;
            }
        } else {
            AppLog.info(this.logTag, "Json Exists!!!!");
            this.epubDirPath = this.bookId + "/epub";
            this.epubDir = FileUtils.ensureDir(this.appContext, this.epubDirPath);
            // The stored URL is downloaded again; this branch does not check whether a .rwb file
            // already exists.
            String epubUrl = AppUtils.getFileString(rwbJsonFile);
            AppLog.info(this.logTag, "Url Loaded!!!!");
            if (epubUrl != null) {
                this.epubFilePath = downloadEpub(epubUrl);
            } else {
                this.activity.errorMessage = "Unable to Read from external storage!";
            }
            if (this.epubFilePath != null) {
                this.downloaded = true;
            }
        }
        return this.downloaded;
    }

    public EpubDownloader(EpubViewerActivity epubViewerActivity, String bookId, boolean returnUrlOnly) {
        this.activity = epubViewerActivity;
        this.bookId = bookId;
        // The activity also serves as the Context for file lookups.
        this.appContext = epubViewerActivity;
        // The account is read once, so a later login is not seen by this instance.
        this.userToken = AppUtils.getStoredAccount(epubViewerActivity);
        this.returnUrlOnly = returnUrlOnly;
    }
}
