/*
 * Parses an in-content ad description whose "type", matched case-insensitively, decides which
 * identifiers are read: "adsense" fills the client and slot ids, "dfp" fills the dfp id. Fields
 * belonging to the other type stay null, and a null object leaves every field null, including
 * type.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class InContentAdsConfig {

    private String type;
    private String clientId;
    private String slotId;
    private String dfpId;

    public InContentAdsConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString returns "" for a missing key, so type is never null here and the
            // equalsIgnoreCase calls below cannot throw.
            String type = jsonObject.optString("type");
            setType(type);
            if (type.equalsIgnoreCase("adsense")) {
                String clientId = "";
                // getString throws when "clientid" is absent, and the empty catch keeps the ""
                // default, so an adsense config always gets non-null client and slot ids.
                try {
                    clientId = jsonObject.getString("clientid");
                } catch (Exception e) {
                }
                setClientId(clientId);

                String slotId = "";
                try {
                    slotId = jsonObject.getString("slot");
                } catch (Exception e) {
                }
                setSlotId(slotId);
            }
            if (type.equalsIgnoreCase("dfp")) {
                String dfpId = "";
                try {
                    dfpId = jsonObject.getString("dfpid");
                } catch (Exception e) {
                }
                setDfpId(dfpId);
            }
        }
    }

    public String getClientId() {
        return clientId;
    }

    public String getDfpId() {
        return dfpId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getType() {
        return type;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDfpId(String dfpId) {
        this.dfpId = dfpId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
