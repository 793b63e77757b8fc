/*
 * Converts a metadata message into a MetadataEvent by mapping its "metadata" object to a Metadata
 * through one shared MetadataJson.
 */
package app.bridge.parse;

import com.jwplayer.pub.api.media.meta.Metadata;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.MetaEventType;
import jsonmapper.MetadataJson;
import playerevents.MetadataEvent;
import playerevents.PlayerEvent2;

public final class MetadataParser extends EventParser {
    /**
     * Static, so a single mapper serves every instance of this parser.
     */
    private static final MetadataJson metadataMapper = new MetadataJson();

    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject dataObject) throws JSONException {
        PlayerEvent2 event = null;
        switch ((MetaEventType) type) {
            case META:
                // Throws JSONException when "metadata" is absent or not an object, and parse
                // passes that exception on to its caller.
                JSONObject metadata = dataObject.getJSONObject("metadata");
                Metadata parsedMetadata = metadataMapper.fromJson(metadata);
                event = new MetadataEvent(getPlayer(), parsedMetadata);
                break;
        }

        return event;
    }
}
