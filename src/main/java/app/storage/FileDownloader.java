/*
 * Fetches a remote resource into local storage, writes strings to files as plain or encrypted
 * text, and unpacks zip archives. Every method except unzip reads the url, folder, file name and
 * context fields set at construction. downloadPdf resolves the folder to a directory and passes a
 * ".temp" path and the final path to downloadViaTemp. downloadViaTemp streams the URL into the
 * temp file and renames it only after a complete copy. writeEncryptedText encodes the string and
 * then passes it through an AES cipher stream.
 */
package app.storage;

import logging.AppLog;
import support.DebugLog;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import app.viewer.plugin.PagePaths;
import app.util.AppUtils;

public class FileDownloader {

    private String url, folder, fileName;
    private Context context;

    /**
     * The link is not parsed here; a malformed one fails only when a download method builds its
     * URL.
     */
    public FileDownloader(Context cntx, String link, String dpath, String fname) {
        context = cntx;
        url = link;
        folder = dpath;
        fileName = fname;
    }

    /**
     * Downloads the url field, not a parameter, into src, and moves it to dst on success; it
     * returns false at once when no network is reported.
     */
    private boolean downloadViaTemp(String src, String dst) throws IOException {
        AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", " startDownload starts ");

        // The URL is parsed before the network check, so a malformed link throws
        // MalformedURLException to the caller even when offline.
        URL remoteUrl = new URL(url);
        boolean status = false ;

        if(!AppUtils.isNetworkAvailable(context)){
            AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", "startDownload : NO NETWORK AVAILABLE ");
            DebugLog.log("ERROR RWDownloader :: startDownload : network unavailable");
            return false;
        }

        InputStream input = null;
        OutputStream output = null;
        try {
            URLConnection conx = remoteUrl.openConnection();
            // The request carries the User-Agent value from AppUtils; downloadDirect sends no such
            // header.
            conx.setRequestProperty("User-Agent", AppUtils.getUserAgent());
            input = conx.getInputStream();
            output = new FileOutputStream(src);
            byte data[] = new byte[1024];
            int count = 0;
            // read returns -1 only at end of stream, so a zero-length read keeps the loop running
            // and writes nothing.
            while ((count = input.read(data, 0, 1024)) >= 0) {
                output.write(data, 0, count);
            }
            // Reached only after the whole body is copied; any exception during the copy leaves
            // status false.
            status = true;
        } catch (Exception e) {
            AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", "startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
            DebugLog.log("ERROR RWDownloader :: startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage()+ " getCause  "+e.getCause());
            e.printStackTrace();
        } finally {
            // Streams are closed in the finally block; an IOException thrown by close escapes the
            // method, which declares IOException.
            if (output != null)
                output.close();
            if (input != null)
                input.close();
        }

        // Only a complete download is renamed, so dst never holds a partial file; the boolean
        // result of renameTo is not checked and status stays true.
        if (status) {
            new File(src).renameTo(new File(dst));
        }

        AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader startDownload : "+dst+" >> downloadStatus = " + status);


        return status;
    }

    /**
     * Writes the string to folder/fileName in the directory from PagePaths.getVolumeFileForMode; a
     * null directory or any exception gives false.
     */
    public boolean writeTextToFile(String xml) {
        boolean status = false;
        try {
            File dir = PagePaths.getVolumeFileForMode(context, folder);
            if (dir == null)
                return status;

            String targetLocation = dir + "/" + fileName;


            // size counts characters while total counts bytes from getBytes(). An empty string
            // reads -1 at once, so the division by a zero size never runs and an empty file is
            // written.
            long size = xml.length(), total = 0;
            InputStream input = new ByteArrayInputStream(xml.getBytes());
            OutputStream output = new FileOutputStream(targetLocation);
            byte data[] = new byte[1024];
            long count = 0;
            long currentper = 0;
            long progress = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                // With size 5000, after three full chunks total is 3072, so currentper is
                // 3072*100/5000 = 61, and progress changes only at multiples of 10.
                currentper = ((total * 100) / size);
                if (currentper % 10 == 0 && progress != currentper) {
                    progress = currentper;
                }
                output.write(data, 0, (int) count);
            }
            input.close();
            output.close();
            // true only after every write and both closes finish without an exception.
            status = true;
        } catch (Exception e) {
            AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception==" + e);

        }

        return status;
    }


    /**
     * The context parameter shadows the field. Unlike writeTextToFile, the directory comes from
     * FileManager.getOrCreateSubDir, which creates it when missing.
     */
    public boolean writeEncryptedText(Context context, String xml) {
        boolean status = false;

        // The key comes from AppUtils.getSecretKey; reading these files back needs a key with the
        // same bytes.
        SecretKey key= AppUtils.getSecretKey(context);;
        Cipher c;
        try {

            // "AES" names no mode or padding, so the provider's defaults apply;
            // FileManager.readEncryptedText asks for the same transformation.
            c= Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, key);

            File dir = FileManager.getOrCreateSubDir(context, folder);
            if (dir == null)
                return status;

            String targetLocation = dir + "/" + fileName;

            long size = xml.length(), total = 0;

            // The content is transformed by AppUtils.encodeContent before encryption, while the
            // progress size still counts the original string.
            String encstr = AppUtils.encodeContent(xml);

            InputStream input = new ByteArrayInputStream(encstr.getBytes());
            OutputStream output = new FileOutputStream(targetLocation);
            CipherOutputStream cos = new CipherOutputStream(output, c);

            byte data[] = new byte[1024];
            long count = 0;
            long currentper = 0;
            long progress = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                currentper = ((total * 100) / size);
                if (currentper % 10 == 0 && progress != currentper) {
                    progress = currentper;
                }
                cos.write(data, 0, (int) count);
            }
            input.close();
            // Closing the cipher stream finishes the cipher and writes the final block, then
            // closes the file stream; without this the file would lack its last block.
            cos.close();
            status = true;

        } catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception==" + e);

        }catch (NoSuchPaddingException e){
            e.printStackTrace();
            AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception==" + e);

        }catch (InvalidKeyException e){
            e.printStackTrace();
            AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception==" + e);

        }catch (Exception e){
            AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception==" + e);
            AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception==" + e+" cause : "+e.getCause()+"  message "+e.getMessage());
            e.printStackTrace();

        }
        AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : downloadStatus== " + status);
        return status;
    }

    /**
     * Uses the same directory lookup as writeTextToFile, then downloads through a temporary file
     * next to the target.
     */
    public boolean downloadPdf() {
        AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader perpdfdownload starts ");
        boolean status = false;
        try {

            File dir = PagePaths.getVolumeFileForMode(context, folder);
            if (dir == null) {
                AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader perpdfdownload returning false>>>>>>>>>>>>>>>>>>");
                DebugLog.log("ERROR RWDownloader :: perpdfdownload : dir "+dir);
                return status;
            }

            // For fileName "doc.pdf" the temp path is dir + "/doc.pdf.temp", so the final name
            // appears only when the rename runs.
            String targetLocation = dir + "/" + fileName,
                    tempLocation = targetLocation + ".temp";
            // Any exception from downloadViaTemp, including a malformed URL, is caught below, so
            // callers only see a boolean.
            status = downloadViaTemp(tempLocation, targetLocation);
            AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", "perpdfdownload::downloadStatus>>>>>>>>>>>>>>>" + status);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", "perpdfdownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
            DebugLog.log("ERROR RWDownloader :: perpdfdownload : Exception e "+e.getMessage());

        }

        return status;
    }


    /**
     * Same flow as downloadViaTemp with caller-chosen src and dst paths, but the connection opens
     * via openStream without a User-Agent header.
     */
    public boolean downloadDirect(String src, String dst) throws IOException {
        AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", " startDownload starts ");

        URL remoteUrl = new URL(url);
        boolean status = false ;

        if(!AppUtils.isNetworkAvailable(context)){
            AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", "startDownload : NO NETWORK AVAILABLE ");
            DebugLog.log("ERROR RWDownloader :: startDownload : network unavailable");
            return false;
        }
        OutputStream output = null;
        InputStream input = null;
        try {
            // openStream opens the connection and returns its input stream in one step, with
            // default request headers.
            input = remoteUrl.openStream();
            output = new FileOutputStream(src);
            byte data[] = new byte[1024];
            int count = 0;
            while ((count = input.read(data, 0, 1024)) >= 0) {
                output.write(data, 0, count);
            }
            status = true;
        } catch (Exception e) {
            AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", "startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
            DebugLog.log("ERROR RWDownloader :: startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage()+ " getCause  "+e.getCause());
            e.printStackTrace();
        } finally {
            if (output != null)
                output.close();
            if (input != null)
                input.close();
        }
        if (status)
            new File(src).renameTo(new File(dst));

        AppLog.log("com.ralvotor.app.v3.viewer.RWDownloader startDownload : "+dst+" >> downloadStatus = " + status);

        return status;
    }

    /**
     * Extracts every entry of the archive at src into the dst directory using zip4j.
     */
    public boolean unzip(String src, String dst) {
        AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", " unzip startDownload _zipFile " + src);
        boolean status;
        try {
            // Only ZipException is caught; any other runtime exception skips the deletion below
            // and propagates.
            new ZipFile(src).extractAll(dst);
            status = true;
        } catch (ZipException e) {
            AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", " unzip e " + e.getMessage());
            // On failure the archive is still deleted below, so a retry needs the archive fetched
            // again.
            status = false;
        }

        // Delete the zip file afterwards
        new File(src).delete();
        AppLog.debug("com.ralvotor.app.v3.viewer.RWDownloader", " unzip ends downloadStatus " + status);
        return status;
    }

}
