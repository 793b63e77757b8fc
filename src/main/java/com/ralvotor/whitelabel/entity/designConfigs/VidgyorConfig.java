/*
 * Reads an enable flag from "s" and a channel name from "id". Null properties gives false and "",
 * so the constructor never leaves the name null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class VidgyorConfig {

    boolean isVidgyorEnable;
    String channelName;

    public VidgyorConfig(JSONObject properties) {
        if (properties != null) {

            // Enabled only for the integer 1; a missing key gives 0 and so false.
            setVidgyorEnable(properties.optInt("s") == 1);
            setChannelName(properties.optString("id"));
        } else {
            setVidgyorEnable(false);
            setChannelName("");
        }
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isVidgyorEnable() {
        return isVidgyorEnable;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setVidgyorEnable(boolean vidgyorEnable) {
        isVidgyorEnable = vidgyorEnable;
    }


}
