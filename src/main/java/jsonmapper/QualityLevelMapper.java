/*
 * Converts quality levels between org.json objects and QualityLevel values, singly or as lists.
 * parseLevels and parseLevelFromString both route through parseLevel, and toJsonArray calls toJson
 * per level, using the keys label, bitrate, width, height, index and playlistPosition.
 */
package jsonmapper;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityLevelMapper {
    /**
     * Unlike parseItems in PlaylistItemMapper, one element that is not an object throws
     * JSONException out of the whole call instead of being skipped.
     */
    public List<QualityLevel> parseLevels(JSONArray levelsArray) throws JSONException {
        if (levelsArray == null) {
            return null;
        }

        List<QualityLevel> levels = new ArrayList<>();

        for (int i = 0; i < levelsArray.length(); ++i) {
            levels.add(parseLevel(levelsArray.getJSONObject(i)));
        }

        return levels;
    }

    public QualityLevel parseLevelFromString(String levelJson) throws JSONException {
        if (levelJson == null) {
            return null;
        }

        return parseLevel(new JSONObject(levelJson));
    }

    public QualityLevel parseLevel(JSONObject levelJson) {
        if (levelJson == null) {
            return null;
        }

        // A missing label becomes an empty string through optString, while each missing number
        // becomes -1, so for {"bitrate":800000} width, height, index and playlist position are all
        // -1.
        String label = levelJson.optString("label");
        int bitrate = levelJson.optInt("bitrate", -1);
        int width = levelJson.optInt("width", -1);
        int height = levelJson.optInt("height", -1);
        int index = levelJson.optInt("index", -1);
        int playlistIndex = levelJson.optInt("playlistPosition", -1);

        return new QualityLevel.b_2()
                .c(bitrate)
                .i(height)
                .m(width)
                .l(index)
                .k(playlistIndex)
                .j(label)
                .d();
    }

    /**
     * Null input returns null; otherwise the six keys parseLevel reads are written, with putOpt
     * leaving out any null value.
     */
    public JSONObject toJson(QualityLevel level) {
        if (level == null) {
            return null;
        }

        JSONObject result = new JSONObject();

        try {
            result.putOpt("label", level.q());
            result.putOpt("bitrate", level.p());
            result.putOpt("height", level.getHeight());
            result.putOpt("width", level.getWidth());
            result.putOpt("index", level.s());
            result.putOpt("playlistPosition", level.r());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public JSONArray toJsonArray(List<QualityLevel> levels) {
        if (levels == null) {
            return null;
        }

        JSONArray result = new JSONArray();

        for (QualityLevel level : levels) {
            result.put(toJson(level));
        }

        return result;
    }
}
