/*
 * Converts a player configuration between JSON and PlayerConfig, handing nested parts to the
 * mappers passed to the constructor: playlist items, related and sharing settings, UI settings and
 * advertising. fromJson reads keys one by one into a PlayerConfig.c_2 instance and returns what
 * f() produces, or null if any read fails. toJson writes seven constant keys followed by the
 * config's own values. Order matters in one place: the playlist is read before "related" because
 * the last playlist item's l() value is handed to the related mapper.
 */
package jsonmapper;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.configuration.SharingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerConfigJson {

    /**
     * Set once by the constructor; the same mapper instances serve every fromJson and toJson call.
     */
    private PlaylistItemMapper playlistSerializer;

    private RelatedConfigMapper relatedSerializer;

    private SharingConfigMapper sharingSerializer;

    private AdConfigJson advertisingSerializer;

    private UiConfigMapper uiConfigSerializer;

    public PlayerConfigJson(PlaylistItemMapper playlistSerializer,
                            RelatedConfigMapper relatedSerializer,
                            SharingConfigMapper sharingSerializer,
                            AdConfigJson advertisingSerializer,
                            UiConfigMapper uiConfigSerializer) {
        this.playlistSerializer = playlistSerializer;
        this.relatedSerializer = relatedSerializer;
        this.sharingSerializer = sharingSerializer;
        this.advertisingSerializer = advertisingSerializer;
        this.uiConfigSerializer = uiConfigSerializer;
    }

    /**
     * Keeps only elements parsed as Double or Integer that lie within 0.25 to 4 inclusive, in
     * their original order; for [0.5, "1", 8, 2] the result is [0.5, 2.0]. Anything else,
     * including strings, is skipped rather than failing.
     */
    private static List<Float> parsePlaybackRates(JSONArray jsonRates) throws JSONException {
        ArrayList<Float> playbackRates = new ArrayList<>();
        for (int i = 0; i < jsonRates.length(); i++) {
            Object rate = jsonRates.get(i);
            if (!(rate instanceof Double || rate instanceof Integer)) { continue; }
            if ((float)(jsonRates.getDouble(i)) > 4 ||
                    (float)(jsonRates.getDouble(i)) < 0.25 ) { continue; }
            playbackRates.add((float) (jsonRates.getDouble(i)));
        }

        return playbackRates;
    }

    /**
     * Malformed text is reported and turns into null, the same result fromJson gives for a bad
     * field.
     */
    public PlayerConfig fromJsonString(String jsonString) {
        try {
            return fromJson(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any JSONException, such as a non-boolean "mute", or a "nextupoffset" percentage that is not an
     * integer discards the whole config and returns null.
     */
    public PlayerConfig fromJson(JSONObject jsonObject) {
        try {
            PlayerConfig.c_2 b = new PlayerConfig.c_2();

            String lastPlaylistItemFile = null;

            // An object with "file" plus a "title" or "description" is treated as a single
            // playlist item and parsed whole by the playlist mapper; otherwise "file" and "image"
            // are passed straight to m and q.
            if (jsonObject.has("file") && (jsonObject.has("title") || jsonObject.has("description"))) {
                List<PlaylistItem> items = new ArrayList<>();
                items.add(this.playlistSerializer.parseItem(jsonObject));
                b.C(items);
            } else {
                b.m(jsonObject.optString("file", null))
                        .q(jsonObject.optString("image", null));
            }
            if (jsonObject.has("mute")) {
                b.v(jsonObject.getBoolean("mute"));
            }
            if (jsonObject.has("useTextureView")) {
                b.R(jsonObject.optBoolean("useTextureView", false));
            }
            if (jsonObject.has("autostart")) {
                b.d(jsonObject.getBoolean("autostart"));
            }
            // A value containing "%" is cut at the first "%" and parsed as an integer, so "25%"
            // gives y(25) and "abc%" throws NumberFormatException, which discards the config;
            // otherwise the value is read as an int for x.
            if (jsonObject.has("nextupoffset")) {
                String offset = jsonObject.getString("nextupoffset");
                if (offset.contains("%")) {
                    offset = offset.substring(0, offset.indexOf("%"));
                    b.y(Integer.parseInt(offset));
                } else {
                    b.x(jsonObject.getInt("nextupoffset"));
                }
            }
            if (jsonObject.has("repeat")) {
                b.J(jsonObject.getBoolean("repeat"));
            }
            if (jsonObject.has("allowCrossProtocolRedirectsSupport")) {
                b.c(jsonObject.getBoolean("allowCrossProtocolRedirectsSupport"));
            }
            if (jsonObject.has("displaytitle")) {
                b.j(jsonObject.getBoolean("displaytitle"));
            }
            if (jsonObject.has("displaydescription")) {
                b.i(jsonObject.getBoolean("displaydescription"));
            }
            if (jsonObject.has("stretching")) {
                b.M(jsonObject.optString("stretching", null));
            }
            if (jsonObject.has("thumbnailPreview")) {
                // 103 applies only when the key exists but cannot be read as an int.
                b.O(jsonObject.optInt("thumbnailPreview", 103));
            }
            if (jsonObject.has("preload")) {
                // Any value other than "none" counts as true, e.g. "auto" or "metadata"; a
                // non-string value is turned into its string form first.
                b.F(!jsonObject.optString("preload", "auto").equals("none"));
            }
            if (jsonObject.has("playlist")) {
                // A string playlist is passed as is to E; an array is parsed into items, and any
                // other type makes getJSONArray throw.
                if (jsonObject.get("playlist") instanceof String) {
                    b.E(jsonObject.getString("playlist"));
                } else {
                    JSONArray jsonItems = jsonObject.getJSONArray("playlist");
                    List<PlaylistItem> items = this.playlistSerializer.parseItems(jsonItems);
                    if (items.size() > 0) {
                        // Remembered for the related mapper below; it stays null when the playlist
                        // is a string, empty or absent, or when the single-item form above was
                        // used.
                        lastPlaylistItemFile = items.get(items.size() - 1).l();
                    }
                    b.C(items);
                }
            }
            if (jsonObject.has("playlistIndex")) {
                b.D(jsonObject.getInt("playlistIndex"));
            }
            if (jsonObject.has("related")) {
                RelatedConfig related = this.relatedSerializer.parseConfig(
                        jsonObject.getJSONObject("related"),
                        lastPlaylistItemFile);
                b.I(related);
            }
            if (jsonObject.has("sharing")) {
                SharingConfig sharing = this.sharingSerializer.parseConfig(
                        jsonObject.getJSONObject("sharing")
                );
                b.L(sharing);
            }
            if (jsonObject.has("uiConfig")) {
                com.jwplayer.pub.api.configuration.a_2 uiConfig = this.uiConfigSerializer.parseConfig(
                        jsonObject.getJSONObject("uiConfig")
                );
                b.Q(uiConfig);
            }
            // optJSONObject yields null for a missing or non-object value, so unlike the other
            // nested sections a wrongly typed "advertising" entry is skipped instead of discarding
            // the config.
            JSONObject advertisingJsonObject = jsonObject.optJSONObject("advertising");
            if (advertisingJsonObject != null) {
                com.jwplayer.pub.api.configuration.ads.a_2 advertising = this.advertisingSerializer.fromJson(advertisingJsonObject);
                b.b(advertising);
            }

            List<Float> playbackRates = null;
            if (jsonObject.has("playbackRates")) {
                playbackRates = parsePlaybackRates(jsonObject.getJSONArray("playbackRates"));
            }
            // Rates are copied into a double[] for B; an empty array is still passed when every
            // element was filtered out.
            if (playbackRates != null) {
                double[] rates = new double[playbackRates.size()];
                for (int i = 0; i < playbackRates.size(); i++) {
                    rates[i] = playbackRates.get(i);
                }
                b.B(rates);
            }
            return b.f();
        } catch (JSONException | NumberFormatException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public JSONObject toJson(PlayerConfig object) {
        JSONObject jsonObject = new JSONObject();
        try {
            // These seven entries are written for every config regardless of its values.
            jsonObject.put("mobileSdk", true);
            jsonObject.put("backgroundLoading", true);
            jsonObject.put("base", ".");
            jsonObject.put("sdkplatform", "1");
            jsonObject.put("height", "100%");
            jsonObject.put("width", "100%");
            jsonObject.put("cookies", false);

            jsonObject.putOpt("mute", object.b);
            jsonObject.putOpt("autostart", object.c);
            // When e is set it is written with a trailing "%", e.g. 30 as "30%", which fromJson's
            // "%" branch parses back to 30; otherwise d is written, and left out if null.
            if (object.e == null)
                jsonObject.putOpt("nextupoffset", object.d);
            else
                jsonObject.putOpt("nextupoffset", object.e+"%"); // Percent
            jsonObject.putOpt("repeat", object.f);
            jsonObject.putOpt("displaytitle", object.g);
            jsonObject.putOpt("displaydescription", object.h);
            jsonObject.putOpt("stretching", object.j);
            jsonObject.putOpt("thumbnailPreview", object.i);
            // Set 'preload' value to 'auto' by default.
            if (object.k == null || object.k) {
                jsonObject.put("preload", "auto");
            } else {
                jsonObject.put("preload", "none");
            }
            jsonObject.putOpt("playlist", this.playlistSerializer.toJsonArray(object.l));
            // When m is non-null it overwrites the "playlist" array written just above, since put
            // replaces an existing key.
            if (object.m != null) {
                jsonObject.putOpt("playlist", object.m);
            }
            jsonObject.putOpt("playlistIndex", object.n);

            jsonObject.put("useTextureView", object.p());

            if (object.s != null) {
                JSONArray rates = new JSONArray();
                for (double rate : object.s) {
                    rates.put(rate);
                }

                jsonObject.putOpt("playbackRates", rates);
            }

            // Nested sections are only written when present and non-empty, so an empty section
            // leaves its key out.
            if (object.o != null) {
                JSONObject related = this.relatedSerializer.toJson(object.o);
                if (related.length() > 0) {
                    jsonObject.putOpt("related", related);
                }
            }
            if (object.p != null) {
                JSONObject sharing = this.sharingSerializer.toJson(object.p);
                if (sharing.length() > 0) {
                    jsonObject.putOpt("sharing", sharing);
                }
            }
            if (object.r != null) {
                JSONObject uiConfig = this.uiConfigSerializer.toJson(object.r);
                if (uiConfig.length() > 0) {
                    jsonObject.putOpt("uiConfig", uiConfig);
                }
            }
            // putOpt with a null value adds nothing, so without advertising settings the key is
            // absent.
            JSONObject advertising = object.q == null ? null : this.advertisingSerializer.toJson(object.q);
            jsonObject.putOpt("advertising", advertising);
            jsonObject.putOpt("allowCrossProtocolRedirectsSupport", object.t);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return jsonObject;
    }

}
