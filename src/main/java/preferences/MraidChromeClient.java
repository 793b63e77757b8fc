package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * A batch of changes to the category tags the event-tracking service gets: begin, then add and
 * remove tags, then commit writes them at once.
 */
public class MraidChromeClient {
    private static final String PREFS = "event_tracking_tags";
    private static final String KEY = "categories";

    private Set<String> tags;

    public void begin(Context context) {
        tags = new HashSet<>(prefs(context).getStringSet(KEY, new HashSet<String>()));
    }

    public void add(Context context, String tag) {
        if (tags == null) begin(context);
        tags.add(tag);
    }

    public void remove(Context context, String tag) {
        if (tags == null) begin(context);
        tags.remove(tag);
    }

    public void commit(Context context) {
        if (tags == null) return;
        prefs(context).edit().putStringSet(KEY, new HashSet<>(tags)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
