package app.clips;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the clips of a clip list answer ({status, clips: [...]}) into Clips items. */
public class ClipBookParser {
    private final Context context;
    private ArrayList items = new ArrayList();

    public ClipBookParser(Context context) {
        this.context = context;
    }

    public void parse(JSONObject response) {
        items = new ArrayList();
        JSONArray clips = response == null ? null : response.optJSONArray("clips");
        for (int i = 0; clips != null && i < clips.length(); i++) {
            JSONObject clip = clips.optJSONObject(i);
            if (clip != null) {
                items.add(new Clips(clip));
            }
        }
    }

    /** A refreshed page replaces the items read before, the same as a first page. */
    public void parseForRefresh(JSONObject response) {
        parse(response);
    }

    public ArrayList getItems() {
        return items;
    }
}
