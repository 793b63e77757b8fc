package app.bridge.parse;

import org.json.JSONException;
import org.json.JSONObject;

import playback.CastHelper;
import playerevents.PlayerEvent2;

/**
 * Base for parsers that turn one bridge event's JSON into a player event. Call setPlayer before
 * parse, because every event built is given the current player.
 */
public abstract class EventParser {
    protected CastHelper player;

    public final CastHelper getPlayer() {
        return player;
    }


    public final void setPlayer(CastHelper player) {
        this.player = player;
    }

    /**
     * Parses the JSON data of an event of the given type.
     * @param type       The event type enum
     * @param dataObject The data object
     * @return The parsed event, or null for an unhandled type.
     * @throws JSONException May throw JSON exception
     */
    public abstract PlayerEvent2 parse(Enum type, JSONObject dataObject) throws JSONException;
}
