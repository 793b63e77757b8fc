/*
 * Holds twin-app settings taken from a JSON properties object: one flag and three strings are
 * filled in the constructor, and each can be replaced later through its setter.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class TwinAppConfig {

    private boolean isTwinApp;
    /**
     * The string fields start as empty strings, so with null properties the getters return ""
     * rather than null.
     */
    private String twinAppHomeName = "";
    private String twinAppCatName = "";
    private String twinAppCatId = "";


    public TwinAppConfig(Context context, JSONObject properties, JSONObject jsonObject) {
        if (properties != null) {

            // True only when "s" is the integer 1; optInt returns 0 for a missing key, so a
            // missing or other value gives false.
            isTwinApp = properties.optInt("s") == 1;
            twinAppHomeName = properties.optString("hname");
            // optString gives "" when "cid" is absent, so the category id is never left null by
            // the constructor.
            twinAppCatId = properties.optString("cid");
            twinAppCatName = properties.optString("cname");

        }
    }


    public String getTwinAppCatId() {
        return twinAppCatId;
    }

    public String getTwinAppCatName() {
        return twinAppCatName;
    }

    public String getTwinAppHomeName() {
        return twinAppHomeName;
    }

    public boolean isTwinApp() {
        return isTwinApp;
    }

    public void setTwinApp(boolean twinApp) {
        isTwinApp = twinApp;
    }

    public void setTwinAppCatId(String twinAppCatId) {
        this.twinAppCatId = twinAppCatId;
    }

    public void setTwinAppCatName(String twinAppCatName) {
        this.twinAppCatName = twinAppCatName;
    }

    public void setTwinAppHomeName(String twinAppHomeName) {
        this.twinAppHomeName = twinAppHomeName;
    }
}
