/*
 * Turns playlist messages into events for the whole playlist, its completion, or the item now
 * playing with its index. Arrays and items are mapped through the PlaylistItemMapper passed to the
 * constructor.
 */
package app.bridge.parse;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.EventType;
import jsonmapper.PlaylistItemMapper;
import playerevents.PlaybackEvent;
import playerevents.PlaylistCompleteEvent;
import playerevents.PlaylistEvent;
import playerevents.PlayerEvent2;

public final class PlaylistParser extends EventParser {
    private PlaylistItemMapper playlistMapper;

    public PlaylistParser(PlaylistItemMapper mapper) {
        this.playlistMapper = mapper;
    }

    @Override
    public final PlayerEvent2 parse(Enum type, JSONObject dataObject) throws JSONException {
        PlayerEvent2 event = null;
        switch ((EventType) type) {
            case PLAYLIST:
                // "playlist" is required, so a missing key or a non-array value throws
                // JSONException out of parse.
                List<PlaylistItem> playlistItems = playlistMapper.parseItems(
                        dataObject.getJSONArray("playlist"));
                event = new PlaylistEvent(getPlayer(), playlistItems);
                break;
            case PLAYLIST_COMPLETE:
                event = new PlaylistCompleteEvent(getPlayer());
                break;
            case PLAYLIST_ITEM:
                // Both "index" and "item" are required. Index is read first, so a missing index
                // throws before any item mapping happens.
                int index = dataObject.getInt("index");
                PlaylistItem item = playlistMapper.parseItem(dataObject.getJSONObject("item"));
                event = new PlaybackEvent(getPlayer(), index, item);
                break;
        }

        return event;
    }
}
