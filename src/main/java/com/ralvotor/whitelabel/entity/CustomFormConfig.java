/*
 * Wraps a custom form's on/off status and its field definitions; status is true only when "s"
 * equals 1.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class CustomFormConfig {

    public CustomFormFields customFormFields;
    private boolean status ;

    public CustomFormConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            setStatus((jsonObject.optInt("s") == 1));
            this.customFormFields=new CustomFormFields(jsonObject.optJSONObject("fields"));
        }else {
            setStatus(false);
            // customFormFields is never null after construction; with no JSON it is built from
            // null, which leaves every field inside it null.
            this.customFormFields=new CustomFormFields(null);
        }
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
