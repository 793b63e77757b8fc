/*
 * Reads three payment switches from a JSON object; each is on only when its value is exactly 1.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class PaymentOptions {
    private boolean isRalvotorPaymentOption;
    private boolean isInAppPaymentOption;
    private boolean geoModePaymentOption;

    public PaymentOptions(JSONObject pOptions) {
        if(pOptions != null) {
            // Missing keys use the same defaults as a null object, with wallet and in-app on and
            // geo mode off. For example, "iap": 0 or "iap": 2 turns in-app off.
            isRalvotorPaymentOption = pOptions.optInt("rw_wallet", 1) ==1;
            isInAppPaymentOption = pOptions.optInt("iap", 1) ==1;
            geoModePaymentOption = pOptions.optInt("geo_enable", 0) ==1;
        }else{
            isRalvotorPaymentOption = true;
            isInAppPaymentOption = true;
            geoModePaymentOption = false;
        }
    }

    public boolean isGeoModePaymentOption() {
        return geoModePaymentOption;
    }

    public boolean isInAppPaymentOption() {
        return isInAppPaymentOption;
    }

    public boolean isRalvotorPaymentOption() {
        return isRalvotorPaymentOption;
    }
}
