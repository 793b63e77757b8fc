/*
 * Holds one enable flag, true only when "s" is the integer 1. A null object or a missing key
 * leaves it false.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class MultiCurrencyDigiCase {

    private boolean isMultiCurrencyDigiCaseEnabled;

    public MultiCurrencyDigiCase(JSONObject jsonObject) {
        if (jsonObject != null) {
            isMultiCurrencyDigiCaseEnabled = jsonObject.optInt("s", 0) == 1;
        }
    }

    public boolean isMultiCurrencyDigiCaseEnabled(){
        return isMultiCurrencyDigiCaseEnabled;
    }

}
