/*
 * Builds related-playlist events from bridge messages. PLAY maps one item, OPEN maps a list of
 * items, and CLOSE carries only the method string. Item mapping goes through the
 * PlaylistItemMapper given to the constructor.
 */
package app.bridge.parse;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.RelatedEventType;
import jsonmapper.PlaylistItemMapper;
import playerevents.PlayItemEvent;
import playerevents.PlaylistCloseEvent;
import playerevents.PlaylistOpenEvent;
import playerevents.PlayerEvent2;

public final class PlaylistItemParser extends EventParser {
    private PlaylistItemMapper playlistMapper;

    public PlaylistItemParser(PlaylistItemMapper mapper) {
        this.playlistMapper = mapper;
    }

    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject data) throws JSONException {
        PlayerEvent2 event = null;
        switch ((RelatedEventType) type) {
            case PLAY:
                // Unlike the other keys in this parser, "item" is required, and its absence throws
                // JSONException out of parse.
                JSONObject itemJsonObject = data.getJSONObject("item");
                PlaylistItem newItem = playlistMapper.parseItem(itemJsonObject);
                // When the keys are absent, autoplay defaults to true and the position defaults to
                // 0.
                boolean autoplay = data.optBoolean("auto", true);
                int index = data.optInt("position", 0);
                event = new PlayItemEvent(getPlayer(), newItem, autoplay, index);
                break;
            case OPEN:
                // A missing "items" key becomes an empty array, so parseItems is still called with
                // a list. A present value that is not an array still throws JSONException.
                JSONArray items = data.has("items")
                        ? data.getJSONArray("items")
                        : new JSONArray();
                List<PlaylistItem> autoplayItems = playlistMapper.parseItems(items);
                String openMethod = data.optString("method", "");
                String relatedFile = data.optString("relatedFile", "");
                event = new PlaylistOpenEvent(getPlayer(), openMethod, relatedFile, autoplayItems);
                break;
            case CLOSE:
                String closeMethod = data.optString("method", "");
                event = new PlaylistCloseEvent(getPlayer(), closeMethod);
                break;
        }

        return event;
    }
}
