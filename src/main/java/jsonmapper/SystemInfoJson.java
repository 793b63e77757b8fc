/*
 * Writes the SystemInfo fields into one flat JSON object under fixed keys.
 */
package jsonmapper;

import deviceinfo.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoJson {
    public JSONObject toJson(SystemInfo info) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("applicationname", info.applicationName);
            jSONObject.put("bundleId", info.bundleId);
            jSONObject.put("iossdkversion", info.sdkVersion);
            jSONObject.put("deviceModel", info.deviceModel);
            jSONObject.put("sdkplatform", info.sdkPlatform);
            // The two flags are written as 1 or 0 rather than JSON booleans, while
            // hardwareacceleration keeps the field's own type.
            jSONObject.put("texttospeech", info.textToSpeech ? 1 : 0);
            jSONObject.put("systemcaptions", info.systemCaptions ? 1 : 0);
            jSONObject.put("hardwareacceleration", info.hardwareAcceleration);
        } catch (JSONException e) {
            // A failure is printed, and the object is returned as far as it was filled.
            e.printStackTrace();
        }
        return jSONObject;
    }
}
