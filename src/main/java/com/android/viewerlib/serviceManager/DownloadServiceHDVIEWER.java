/*
 * Service that fetches a zipped native library from a base path passed in the start intent,
 * unpacks it into the viewer directory, and reports success with a broadcast that carries the
 * requesting volume id. onStartCommand stores volume_id and so_path in fields, then launches an
 * AsyncTask. The task posts notification 1 on the main thread, downloads and unzips in the
 * background, and then in onPostExecute shows a toast or sends the broadcast, cancels the
 * notification and stops the service. Each new start command overwrites the shared fields that any
 * running task reads.
 */
package com.android.viewerlib.serviceManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import logging.AppLog;

import app.storage.FileDownloader;
import app.storage.FileManager;

import java.io.File;

import app.settings.DrawableIds;

public class DownloadServiceHDVIEWER extends Service {
    private String volumeId = null;
    private DownloadServiceHDVIEWER self;
    private NotificationCompat.Builder notificationBuilder;
    private String soPath;

    public DownloadServiceHDVIEWER() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.log("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.log("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.log("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onDestroy ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.log("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER onStartCommand");
        self = this;
        // A null intent, as on a sticky restart, starts no task.
        if (intent == null) return START_STICKY;
        Bundle extras = intent.getExtras();

        this.volumeId = extras.getString("volume_id");
        this.soPath = extras.getString("so_path");
        // Each command starts its own task, and each finished task calls stopSelf.
        new DownloadTask().execute();
        return START_STICKY;
    }

    private class DownloadTask extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            Toast.makeText(self, "Downloading HD Library", Toast.LENGTH_LONG).show();
            notificationBuilder = new NotificationCompat.Builder(self);
            notificationBuilder.setContentTitle("HD Library").setContentText("Downloading")
                    .setSmallIcon(DrawableIds.notificationIcon);
            NotificationManager mNotificationManager;
            // Android O and later need a channel; the channel id "updates" is created before
            // notifying, with its sound turned off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppLog.debug("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER", " buildNotification setting channel for android O>> ");
                notificationBuilder.setChannelId("updates");
                mNotificationManager =
                        (NotificationManager) self.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel(
                        "updates", "Updates",
                        NotificationManager.IMPORTANCE_HIGH);
                // Remove default sound
                notificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(notificationChannel);

            } else
                mNotificationManager =
                        (NotificationManager) self.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 is the same id cancelled in onDownloadFinished.
            mNotificationManager.notify(1, notificationBuilder.build());
            super.onPreExecute();
        }
        @Override
        protected Integer doInBackground(Void... unused) {

            return this.downloadInBackground(unused);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onDownloadFinished(result);
        }

        /**
         * Result codes: 0 means no viewer directory, 1 means download and unzip both succeeded,
         * and -1 means any other failure, including exceptions that are caught here.
         */
        protected Integer downloadInBackground(Void... unused) {

            File dir = FileManager.getOrCreateViewerDir(self);

            if (dir == null)
                return 0;
            // Plain concatenation, so soPath must already end with a path separator.
            String url = soPath + "libmupdf_java.so.zip";
            AppLog.log("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER downloadContent :: url " + url);
            boolean downloadResult = false;
            try {
                FileDownloader downloader = new FileDownloader(self, url, null, "libmupdf_java.so.zip");
                String zip_name = dir + "/libmupdf_java.so.zip";
                String tmp_name = zip_name + ".temp";
                try {
                    // Downloads to a ".temp" file and passes the final zip name, and only then
                    // unzips into the same directory.
                    downloadResult = downloader.downloadDirect(tmp_name, zip_name);
                    if (downloadResult) {
                        String extract_path = dir + "/";
                        downloadResult = downloader.unzip(zip_name, extract_path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ignored) {
            }
            // The value is true only if both downloadDirect and unzip returned true.
            return downloadResult ? 1 : -1;
        }

        /**
         * A result of -1 shows no message; the notification is still cancelled and the service
         * stops.
         */
        protected void onDownloadFinished(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                Toast.makeText(self, "Directory not available.", Toast.LENGTH_LONG).show();
            } else if (result == 1) {
                AppLog.log("com.android.viewerlib.serviceManager.DownloadServiceHDVIEWER sending broadcast to SODownloadedReceiver ");
                // On success the volume id from the start intent goes out with this broadcast
                // action.
                Intent localIntent = new Intent("com.android.viewerlib.broadcasts.SODownloadedReceiver");
                localIntent.putExtra("volume_id", volumeId);
                self.sendBroadcast(localIntent);
            }
            NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
            // Stops the service even if a later command's task is still running.
            DownloadServiceHDVIEWER.this.stopSelf();
        }
    }
}
