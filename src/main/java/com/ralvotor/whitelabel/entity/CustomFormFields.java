/*
 * Groups the six field definitions of a custom form: name, email, mobile, location, gift and
 * submit button. Each is a Fields built from the JSON sub-object of the same name, except the
 * submit button, which comes from "s_btn".
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class CustomFormFields {

    private Fields name;

    private Fields email;

    private Fields mobile;

    private Fields location;

    private Fields gift;

    private Fields submitButton;


    /**
     * With a null object all six stay null. With an object, all six are created even when a key is
     * absent, in which case that Fields receives null from optJSONObject.
     */
    public CustomFormFields(JSONObject jsonObject) {
        if (jsonObject != null) {
            setName(new Fields(jsonObject.optJSONObject("name")));
            setEmail(new Fields(jsonObject.optJSONObject("email")));
            setMobile(new Fields(jsonObject.optJSONObject("mobile")));
            setLocation(new Fields(jsonObject.optJSONObject("location")));
            setGift(new Fields(jsonObject.optJSONObject("gift")));
            setSubmitButton(new Fields(jsonObject.optJSONObject("s_btn")));
        }
    }

    public Fields getSubmitButton() {
        return submitButton;
    }

    public void setSubmitButton(Fields submitButton) {
        this.submitButton = submitButton;
    }

    public Fields getGift() {
        return gift;
    }

    public void setGift(Fields gift) {
        this.gift = gift;
    }

    public Fields getLocation() {
        return location;
    }

    public void setLocation(Fields location) {
        this.location = location;
    }

    public Fields getMobile() {
        return mobile;
    }

    public void setMobile(Fields mobile) {
        this.mobile = mobile;
    }

    public Fields getEmail() {
        return email;
    }

    public void setEmail(Fields email) {
        this.email = email;
    }

    public Fields getName() {
        return name;
    }

    public void setName(Fields name) {
        this.name = name;
    }
}
