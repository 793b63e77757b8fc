/*
 * Reads the terms-and-conditions consent settings from a JSON object into three flags and seven
 * strings: label text, colour and gravity, the terms and policy URLs, and the words used for each.
 * All values are set once in the constructor through the setters and read back with plain getters;
 * nothing is validated or derived.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class TermsAndConditionsConfig {

    private boolean status;
    private boolean checkBoxMandatory;
    private boolean mandatoryField;

    private String lColor;
    private String termsUrl;
    private String policyUrl;
    private String label;
    private String wordForTerm;
    private String wordForPrivacy;
    //    tg
    private String lGravity;

    public TermsAndConditionsConfig(JSONObject jsonObject) {

        // With a null object nothing is set, so all three flags are false and every string is
        // null.
        if (jsonObject != null) {
            // Status and the mandatory-field flag read a missing key as 0 and are true only for
            // exactly 1.
            setStatus(jsonObject.optInt("s") == 1);
            // The checkbox flag instead defaults to 1, so it is true unless "cm" is present with
            // another value; for example {"s":1} gives status true, checkBoxMandatory true and
            // mandatoryField false.
            setCheckBoxMandatory(jsonObject.optInt("cm", 1) == 1);
            setMandatoryField(jsonObject.optInt("m") == 1);
            // Each optString call yields an empty string for a missing key, so none of these
            // strings is null when the object is present.
            setlColor(jsonObject.optString("l_color"));
            setTermsUrl(jsonObject.optString("t_url"));
            setPolicyUrl(jsonObject.optString("p_url"));
            setLabel(jsonObject.optString("label"));
            setWordForTerm(jsonObject.optString("wf_term"));
            setWordForPrivacy(jsonObject.optString("wf_privacy"));

//            tg -> text gravity
            setlGravity(jsonObject.optString("tg"));
        }

    }

    public String getLabel() {
        return label;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getWordForPrivacy() {
        return wordForPrivacy;
    }

    public String getWordForTerm() {
        return wordForTerm;
    }

    public String getlColor() {
        return lColor;
    }

    public String getlGravity() {
        return lGravity;
    }

    public boolean isCheckBoxMandatory() {
        return checkBoxMandatory;
    }

    public boolean isMandatoryField() {
        return mandatoryField;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCheckBoxMandatory(boolean checkBoxMandatory) {
        this.checkBoxMandatory = checkBoxMandatory;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMandatoryField(boolean mandatoryField) {
        this.mandatoryField = mandatoryField;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public void setWordForPrivacy(String wordForPrivacy) {
        this.wordForPrivacy = wordForPrivacy;
    }

    public void setWordForTerm(String wordForTerm) {
        this.wordForTerm = wordForTerm;
    }

    public void setlColor(String lColor) {
        this.lColor = lColor;
    }

    public void setlGravity(String lGravity) {
        this.lGravity = lGravity;
    }
}
