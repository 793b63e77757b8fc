/*
 * Wraps the "file" value of a JSON object in a FileSource; a null object gives a FileSource
 * holding null, and a missing key gives the empty string.
 */
package jsonmapper;

import media.FileSource;

import org.json.JSONObject;

public final class FileSourceJson {

    public static FileSource fromJson(JSONObject jsonObject) {

        if (jsonObject == null) return new FileSource(null);

        String file = jsonObject.optString("file");

        return new FileSource(file);
    }
}
