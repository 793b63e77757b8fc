/*
 * Converts audio tracks between JSON and AudioTrack, singly or as lists. Reading tolerates missing
 * fields. A list element that is not an object makes fromArray throw, which loses the whole list.
 */
package jsonmapper;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioTrackJson {
    public List<AudioTrack> fromArray(JSONArray jSONArray) throws JSONException {
        if (jSONArray == null) {
            return null;
        }
        List arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            arrayList.add(fromJson(jSONArray.getJSONObject(i)));
        }
        return arrayList;
    }

    public AudioTrack fromString(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        return fromJson(new JSONObject(json));
    }

    public AudioTrack fromJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        // Missing text fields become empty strings through optString and missing flags become
        // false, so a bare {} yields a track with three empty strings and both flags false.
        return new AudioTrack(jSONObject.optString("name"), jSONObject.optString("language"), jSONObject.optString("groupid"), jSONObject.optBoolean("defaulttrack", false), jSONObject.optBoolean("autoselect", false));
    }

    public JSONObject toJson(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            // putOpt omits nulls, and these five keys are the ones fromJson reads, so the output
            // parses back.
            jSONObject.putOpt("name", audioTrack.e());
            jSONObject.putOpt("language", audioTrack.d());
            jSONObject.putOpt("groupid", audioTrack.c());
            jSONObject.putOpt("defaulttrack", audioTrack.g());
            jSONObject.putOpt("autoselect", audioTrack.f());
        } catch (JSONException e) {
            // The error is only printed; the partly filled object is still returned.
            e.printStackTrace();
        }
        return jSONObject;
    }

    public JSONArray toJsonArray(List<AudioTrack> list) {
        if (list == null) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (AudioTrack audioTrack : list) {
            jSONArray.put(toJson(audioTrack));
        }
        return jSONArray;
    }
}
