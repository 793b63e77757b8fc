/*
 * Reads an on/off flag from "s", where 1 means on, and an icon string from "ic". With no JSON the
 * flag is false and the icon stays null.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class HeaderVerticalIcon {
    private boolean status;
    private String icon;

    public HeaderVerticalIcon(JSONObject object) {
        if (object != null) {
            setStatus(object.optInt("s") == 1 ? true : false);
            setIcon(object.optString("ic"));
        } else {
            setStatus(false);
        }
    }

    public String getIcon() {
        return icon;
    }

    public boolean isStatus() {
        return status;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
