/*
 * Reads the text-to-speech settings, an enabled flag and a language code, and falls back to false
 * and an empty string.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class TtsConfig {
    private boolean isEnable;
    private String language;

    public TtsConfig(JSONObject ttsObject){
        try {
            setEnable(Helper.isFlagEnabled(ttsObject, "s"));
        } catch (Exception e) {
            setEnable(false);
        }
        try {
            // getString throws when "l" is missing or the object is null, which sets the language
            // to an empty string.
            setLanguage(ttsObject.getString("l"));
        } catch (Exception e) {
            setLanguage("");
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
