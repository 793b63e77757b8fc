/*
 * Copies three login switches and two JSON arrays from a JSON object into public fields. With null
 * input, the booleans stay false and the arrays stay null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLoginConfig {
    public boolean enableLogin;
    public boolean launchEnable;
    public boolean savedata;
    public JSONArray accountsLogin;
    public JSONArray topicsToSave;

    public UserLoginConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // optBoolean gives false when the key is missing and accepts true or the string
                // "true"; a numeric 1 still reads as false.
                enableLogin = jsonObject.optBoolean("s");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                launchEnable = jsonObject.optBoolean("launch");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                savedata = jsonObject.optBoolean("savedata");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // optJSONArray returns null when the key is missing or is not an array, so callers
                // must null-check both arrays.
                accountsLogin = jsonObject.optJSONArray("acnts");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                topicsToSave = jsonObject.optJSONArray("topics");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
