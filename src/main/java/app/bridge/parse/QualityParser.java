/*
 * Converts quality messages into one of three events: the full level list with the current choice,
 * a change of the current level, or the visual quality in use with its mode, reason and level. One
 * static QualityLevelMapper does all level mapping.
 */
package app.bridge.parse;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.QualityEventType;
import jsonmapper.QualityLevelMapper;
import playerevents.LevelsChangedEvent;
import playerevents.LevelsEvent;
import playerevents.PlayerEvent2;
import playerevents.SourceType;

public final class QualityParser extends EventParser {
    private static final QualityLevelMapper qualityMapper = new QualityLevelMapper();

    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject dataObject) throws JSONException {
        PlayerEvent2 event = null;
        switch ((QualityEventType) type) {
            case LEVELS:
                // optJSONArray returns null when "levels" is missing or not an array, and that
                // null goes straight to parseLevels.
                JSONArray levelsJson = dataObject.optJSONArray("levels");
                // Defaults to -1 when "currentQuality" is missing, while LEVELS_CHANGED below
                // defaults to 0.
                int currentQuality = dataObject.optInt("currentQuality", -1);
                final List<QualityLevel> levels = qualityMapper.parseLevels(levelsJson);
                event = new LevelsEvent(getPlayer(), levels, currentQuality);
                break;
            case LEVELS_CHANGED:
                // Reuses the variable declared in the LEVELS case, since its scope covers the
                // whole switch block.
                currentQuality = dataObject.optInt("currentQuality", 0);
                event = new LevelsChangedEvent(getPlayer(), currentQuality);
                break;
            case VISUAL_QUALITY:
                // Matching ignores case, and anything other than "manual", including a missing
                // mode, counts as AUTO.
                SourceType.Mode mode = dataObject.optString("mode").equalsIgnoreCase("manual")
                        ? SourceType.Mode.MANUAL
                        : SourceType.Mode.AUTO;

                String reason = dataObject.optString("reason");
                // Matching ignores case; for example "API" maps to API and "scrub" to UNKNOWN.
                SourceType.SourceKind kind = reason.equalsIgnoreCase("initial choice")
                        ? SourceType.SourceKind.INITIAL
                        : reason.equalsIgnoreCase("api")
                        ? SourceType.SourceKind.API
                        : reason.equalsIgnoreCase("auto")
                        ? SourceType.SourceKind.AUTO
                        : SourceType.SourceKind.UNKNOWN;

                // Yields null when "level" is missing or not an object, and that null is handed to
                // parseLevel.
                JSONObject levelJson = dataObject.optJSONObject("level");
                QualityLevel level = qualityMapper.parseLevel(levelJson);
                event = new SourceType(getPlayer(), mode, kind, level);
                break;
        }

        return event;
    }
}
