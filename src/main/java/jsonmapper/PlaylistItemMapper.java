/*
 * Converts playlist entries between org.json objects and PlaylistItem values, in both directions.
 * Parsing goes from parseItems or parseItemFromString into parseItem. parseItem reads the flat
 * fields itself and hands nested tracks, sources, external metadata, ad breaks and DAI settings to
 * the sub-mappers given to the constructor. It then feeds every value into the PlaylistItem
 * builder. Serialising runs the other way: toJsonArray calls toJson per item, which writes the
 * same key names and delegates nested lists back to the same sub-mappers, and the mapper holds no
 * other state.
 */
package jsonmapper;

import com.jwplayer.pub.api.media.ads.dai.ImaDaiSettings;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistItemMapper {
    private final ImaDaiSettingsMapper imaDaiMapper;
    private final SourceMapper sourceMapper;
    private final CaptionJson trackMapper;
    private final ExternalMetadataJson externalMetadataMapper;
    private final AdBreakJson adScheduleMapper;

    /**
     * Stores the five sub-mappers that parseItem and toJson delegate nested JSON to;
     * PlaylistItemMappers.create supplies a default set.
     */
    public PlaylistItemMapper(final ImaDaiSettingsMapper imaDaiSettingsMapper,
                              final SourceMapper sourceMapper,
                              final CaptionJson trackMapper,
                              final ExternalMetadataJson externalMetadataMapper,
                              final AdBreakJson adScheduleMapper) {
        this.imaDaiMapper = imaDaiSettingsMapper;
        this.sourceMapper = sourceMapper;
        this.trackMapper = trackMapper;
        this.externalMetadataMapper = externalMetadataMapper;
        this.adScheduleMapper = adScheduleMapper;
    }

    public List<PlaylistItem> parseItems(JSONArray playlistArray) {
        // A null array yields null rather than an empty list, so callers must tell an absent
        // playlist from an empty one.
        if (playlistArray == null) {
            return null;
        }

        List<PlaylistItem> playlist = new ArrayList<>();

        for (int i = 0; i < playlistArray.length(); ++i) {
            // Each element is parsed on its own: if it is not an object or its parse throws
            // JSONException, the trace is printed and the element is skipped, so three elements
            // with one bad give a list of two items.
            try {
                playlist.add(parseItem(playlistArray.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return playlist;
    }

    /**
     * The text is turned into an object first, so malformed text fails here with JSONException
     * before any field is read.
     */
    public PlaylistItem parseItemFromString(String playlistJson) throws JSONException {
        return parseItem(new JSONObject(playlistJson));
    }

    public PlaylistItem parseItem(JSONObject playlist) throws JSONException {
        // The explicit null fallback makes a missing string key null rather than an empty string;
        // starttime and duration fall back to 0.
        String title = playlist.optString("title", null);
        String description = playlist.optString("description", null);
        String file = playlist.optString("file", null);
        String image = playlist.optString("image", null);
        String mediaId = playlist.optString("mediaid", null);
        String feedId = playlist.optString("feedid", null);
        String recommendations = playlist.optString("recommendations", null);
        double startTime = playlist.optDouble("starttime", 0);
        int duration = playlist.optInt("duration", 0);
        List tracks = null;
        List sourceList = null;
        List adBreaks = null;
        Map<String, String> httpHeaders;
        List externalMetadata = null;
        ImaDaiSettings daiSettings = null;

        // Each key is checked with has before getJSONArray, so an absent key leaves the list null,
        // but a present key holding a non-array value throws JSONException out of parseItem.
        if (playlist.has("tracks")) {
            tracks = trackMapper.fromArray(playlist.getJSONArray("tracks"));
        }

        if (playlist.has("sources")) {
            sourceList = sourceMapper.fromJsonArray(playlist.getJSONArray("sources"));
        }

        if (playlist.has("externalMetadata")) {
            externalMetadata = externalMetadataMapper.fromArray(playlist.getJSONArray("externalMetadata"));
        }

        // The ad schedule may be given either as an array or as an object keyed by break name
        if (playlist.has("adschedule") || playlist.has("schedule")) {
            // The list is created as soon as either key exists, so if neither value is an array or
            // object the builder gets an empty list rather than null.
            adBreaks = new ArrayList<>();
            JSONArray arr = playlist.optJSONArray("adschedule");
            if (arr == null) {
                arr = playlist.optJSONArray("schedule");
            }

            // The array and object lookups are independent: with adschedule as an array and
            // schedule as an object, both are read and the array's breaks come first.
            JSONObject obj = playlist.optJSONObject("adschedule");
            if (obj == null) {
                obj = playlist.optJSONObject("schedule");
            }

            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    adBreaks.add(adScheduleMapper.fromJson(arr.getJSONObject(i)));
                }
            }

            // Values are visited in the order keys() returns them, each must itself be an object
            // or getJSONObject throws, and the key names are not kept.
            if (obj != null) {
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    adBreaks.add(adScheduleMapper.fromJson(obj.getJSONObject(key)));
                }
            }
        }

        if (playlist.has("imaDaiSettings")) {
            daiSettings = imaDaiMapper.fromJson(playlist.getJSONObject("imaDaiSettings"));
        }

        // Header values are read with getString into a new HashMap; a failure there propagates out
        // of parseItem, and without the key the headers stay null.
        if (playlist.has("httpheaders")) {
            httpHeaders = new HashMap<>();
            JSONObject headers = playlist.getJSONObject("httpheaders");
            Iterator<String> it = headers.keys();
            String key;
            while (it.hasNext()) {
                key = it.next();
                httpHeaders.put(key, headers.getString(key));
            }
        } else {
            httpHeaders = null;
        }

        // Every parsed value, nulls included, goes into one builder chain, and the result of the
        // last call is returned as the item.
        return new PlaylistItem.b_2()
                .F(title)
                .g(description)
                .m(file)
                .s(image)
                .y(mediaId)
                .l(feedId)
                .D(sourceList)
                .G(tracks)
                .b(adBreaks)
                .p(httpHeaders)
                .C(recommendations)
                .r(daiSettings)
                .E(startTime)
                .j(externalMetadata)
                .h(duration)
                .d();
    }

    /**
     * putOpt leaves out any null value, so a null field simply has no key; the key names are the
     * ones parseItem reads, with the ad breaks under adschedule.
     */
    public JSONObject toJson(PlaylistItem playlistItem) {
        JSONObject playlistJson = new JSONObject();
        try {
            playlistJson.putOpt("title", playlistItem.b);
            playlistJson.putOpt("description", playlistItem.c);
            playlistJson.putOpt("file", playlistItem.d);
            playlistJson.putOpt("image", playlistItem.e);
            playlistJson.putOpt("mediaid", playlistItem.f);
            playlistJson.putOpt("feedid", playlistItem.g);
            playlistJson.putOpt("starttime", playlistItem.l);
            playlistJson.putOpt("duration", playlistItem.m);
            playlistJson.putOpt("recommendations", playlistItem.h);
            playlistJson.putOpt("sources", sourceMapper.toJsonArray(playlistItem.i));
            playlistJson.putOpt("tracks", trackMapper.toJsonArray(playlistItem.j));
            playlistJson.putOpt("adschedule", adScheduleMapper.toJsonArray(playlistItem.k));
            // httpheaders and imaDaiSettings are written only for non-null fields, and
            // externalMetadata only when its list has at least one entry, so an empty list is
            // omitted.
            if (playlistItem.n != null) {
                playlistJson.put("httpheaders", new JSONObject(playlistItem.n));
            }
            // useswidevine is always written as false, and parseItem never reads it back.
            playlistJson.put("useswidevine", false);
            if (playlistItem.o != null) {
                playlistJson.putOpt("imaDaiSettings", imaDaiMapper.toJson(playlistItem.o));
            }
            if (playlistItem.p != null && playlistItem.p.size() > 0) {
                playlistJson.putOpt("externalMetadata", externalMetadataMapper.toJsonArray(playlistItem.p));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return playlistJson;
    }

    public JSONArray toJsonArray(List<PlaylistItem> playerItems) {
        // Null in gives null out; otherwise one toJson object is appended per item, in list order.
        if (playerItems == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (PlaylistItem playerItem : playerItems) {
            result.put(toJson(playerItem));
        }
        return result;
    }

}
