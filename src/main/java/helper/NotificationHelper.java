package helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/** The viewer's download notification: its progress, and its removal when a download is cancelled. */
public class NotificationHelper {
    private static final String CHANNEL = "viewer_downloads";
    private static final int ID = 4201;
    private static NotificationHelper instance;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void showProgress(Context context, int progress, int pages) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(progress >= 100 ? "Download complete" : "Downloading")
                .setContentText(pages + " pages")
                .setProgress(100, progress, false)
                .setOngoing(progress < 100);
        manager.notify(ID, builder.build());
    }

    public void cancelDownload(Context context, String volumeId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ID);
    }
}
