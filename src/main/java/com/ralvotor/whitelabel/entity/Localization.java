/*
 * Wraps the "set_local" section of the given JSON as a SettingsLocalization. A null input leaves
 * it null, while a missing section is still passed to SettingsLocalization as null.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.entity.designConfigs.SettingsLocalization;

import org.json.JSONObject;

public class Localization {

    private SettingsLocalization settingsLocalization;

    public Localization(JSONObject loginObject) {
        if (loginObject != null) {
            setSettingsLocalization(new SettingsLocalization(loginObject.optJSONObject("set_local")));
        }
    }


    public SettingsLocalization getSettingsLocalization() {
        return settingsLocalization;
    }

    public void setSettingsLocalization(SettingsLocalization settingsLocalization) {
        this.settingsLocalization = settingsLocalization;
    }
}
