package notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps what automatic notifications are chosen from: how often each category's stories are read,
 * and the sync settings from the config while syncing is on.
 */
public class AutoNotificationManager {

    public static final AutoNotificationManager INSTANCE = new AutoNotificationManager();

    private static final String PREFS = "auto_notification";

    private AutoNotificationManager() {}

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts one read for each of the story's categories; a story is counted once. */
    public void trackStory(String guid, String[] categoryIds, Context context) {
        SharedPreferences prefs = prefs(context);
        if (guid == null || prefs.getBoolean("read_" + guid, false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().putBoolean("read_" + guid, true);
        for (String categoryId : categoryIds) {
            editor.putInt("cat_" + categoryId, prefs.getInt("cat_" + categoryId, 0) + 1);
        }
        editor.apply();
    }

    public void startSync(Context context, String syncTime, String scorePercentage) {
        prefs(context).edit()
                .putBoolean("sync_on", true)
                .putString("sync_time", syncTime)
                .putString("score_percentage", scorePercentage)
                .apply();
    }

    public void stopSync(Context context) {
        prefs(context).edit().putBoolean("sync_on", false).apply();
    }
}
