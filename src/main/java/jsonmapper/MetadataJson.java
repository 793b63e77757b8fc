/*
 * Converts media metadata, meaning video and audio track properties plus a list of ID3 frames,
 * between JSON and Metadata. fromJson reads a "video" object, an "audio" object and an "id3"
 * array, feeding values through chained calls on a Metadata.b_2 instance whose h() result is
 * returned. toJson writes the same keys from Metadata's fields. ID3 frames are tagged by a "type"
 * string (TIF, PRIV, GEOB, BYTE_ARRAY) matched to ExoPlayer frame classes, and binary payloads
 * travel as Base64 text, so output of toJson uses the layout fromJson reads.
 */
package jsonmapper;

import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.jwplayer.pub.api.media.meta.Metadata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetadataJson {

    public Metadata fromJsonString(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        return fromJson(jsonObject);
    }

    public Metadata fromJson(JSONObject jsonObject) {
        Metadata.b_2 metadata = new Metadata.b_2();
        try {
            // The video, audio and id3 members are required: getJSONObject and getJSONArray throw
            // when one is missing, and the catch below turns that into a null result.
            JSONObject video = jsonObject.getJSONObject("video");
            // Missing numeric fields become -1, and missing strings become the empty string from
            // optString.
            metadata.z(video.optInt("bitrate", -1))
                    .B(video.optString("mimeType"))
                    .n((float) video.optDouble("frameRate", -1))
                    .k(video.optInt("droppedFrames", -1))
                    .A(video.optString("id"))
                    .C(video.optInt("width", -1))
                    .q(video.optInt("height", -1));

            JSONObject audio = jsonObject.getJSONObject("audio");
            metadata.c(audio.optInt("channels", -1))
                    .b(audio.optInt("bitrate", -1))
                    .f(audio.optInt("samplingRate", -1))
                    .e(audio.optString("mimeType"))
                    .d(audio.optString("id"))
                    .w(audio.optString("language"));

            JSONArray id3 = jsonObject.getJSONArray("id3");
            List<Id3Frame> frames = new ArrayList<>();
            // Each frame must carry a "type" and every field its case reads; one missing field
            // throws and discards the whole metadata, not just that frame.
            for (int i = 0; i < id3.length(); ++i) {
                JSONObject frame = id3.getJSONObject(i);

                String type = frame.getString("type");
                switch (type) {
                    case "TIF":
                        String description = frame.getString("description");
                        String value = frame.getString("value");
                        String id = frame.getString("id");

                        frames.add(new TextInformationFrame(id, description, value));
                        break;
                    case "PRIV":
                        String owner = frame.getString("owner");
                        // privateData arrives as Base64 text and is decoded with the default
                        // flags, the same flags toJson encodes with.
                        byte[] playerData = Base64.decode(frame.getString("privateData"), Base64.DEFAULT);

                        frames.add(new PrivFrame(owner, playerData));
                        break;
                    case "GEOB":
                        String mimeType = frame.getString("mimeType");
                        String filename = frame.getString("filename");
                        String description1 = frame.getString("description");
                        byte[] gData = Base64.decode(frame.getString("data"), Base64.DEFAULT);

                        frames.add(new GeobFrame(mimeType, filename, description1, gData));
                        break;
                    case "BYTE_ARRAY":
                        String id0 = frame.getString("id");
                        byte[] data = Base64.decode(frame.getString("data"), Base64.DEFAULT);

                        frames.add(new BinaryFrame(id0, data));
                        break;
                    // Frames of any other type are logged and skipped, so the frame list can be
                    // shorter than the id3 array.
                    default:
                        Log.e("Metadata", "Unsupported metadata type: " + type);
                        break;
                }

            }

            metadata.s(frames);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return null;
        }

        return metadata.h();
    }


    public JSONObject toJson(Metadata object) {
        JSONObject jsonObject = new JSONObject();

        // A JSONException here, for instance from put with a NaN or infinite frame rate, stops
        // writing and returns the object as filled so far.
        try {
            JSONObject video = new JSONObject();
            video.put("bitrate", object.b);
            video.put("mimeType", object.g);
            video.put("id", object.f);
            video.put("frameRate", object.c);
            video.put("droppedFrames", object.o);
            video.put("width", object.e);
            video.put("height", object.d);
            jsonObject.put("video", video);

            JSONObject audio = new JSONObject();
            audio.put("bitrate", object.j);
            audio.put("mimeType", object.m);
            audio.put("id", object.k);
            audio.put("channels", object.h);
            audio.put("samplingRate", object.i);
            audio.put("language", object.l);
            jsonObject.put("audio", audio);

            JSONArray id3Array = new JSONArray();
            // Frames are matched by class against the same four kinds fromJson accepts, each
            // written with the "type" tag that fromJson switches on.
            for (Id3Frame id3Frame : object.n) {

                JSONObject id3Object = null;
                if (id3Frame instanceof TextInformationFrame) {
                    id3Object = new JSONObject();
                    TextInformationFrame tif = (TextInformationFrame)id3Frame;
                    id3Object.put("type", "TIF");
                    id3Object.put("id", tif.id);
                    id3Object.put("description", tif.description);
                    id3Object.put("value", tif.value);
                } else if (id3Frame instanceof PrivFrame) {
                    id3Object = new JSONObject();
                    PrivFrame priv = (PrivFrame)id3Frame;
                    id3Object.put("type", "PRIV");
                    id3Object.put("owner", priv.owner);
                    // Encoded with the same DEFAULT flag that fromJson decodes with.
                    id3Object.put("privateData", Base64.encodeToString(priv.privateData, Base64.DEFAULT));
                } else if (id3Frame instanceof GeobFrame) {
                    id3Object = new JSONObject();
                    GeobFrame gFrame = (GeobFrame)id3Frame;
                    id3Object.put("type", "GEOB");
                    id3Object.put("mimeType", gFrame.mimeType);
                    id3Object.put("filename", gFrame.filename);
                    id3Object.put("description", gFrame.description);
                    id3Object.put("data", Base64.encodeToString(gFrame.data, Base64.DEFAULT));
                } else if (id3Frame instanceof BinaryFrame) {
                    id3Object = new JSONObject();
                    BinaryFrame gFrame = (BinaryFrame)id3Frame;
                    id3Object.put("type", "BYTE_ARRAY");
                    id3Object.put("id", gFrame.id);
                    id3Object.put("data", Base64.encodeToString(gFrame.data, Base64.DEFAULT));
                } else{
                    Log.e("Metadata", "Unsupported id3Frame type: " + String.valueOf(id3Frame.getClass()));
                }

                if (id3Object != null) {
                    id3Array.put(id3Object);
                }

            }
            jsonObject.put("id3",id3Array);

        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonObject;
    }
}
