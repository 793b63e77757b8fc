/*
 * Groups the labels and settings for sign-up, login and OTP screens: each screen element is a
 * Fields object built from its own nested JSON object, and terms and conditions get their own
 * config. A null object leaves every field null and changeId false, so callers reading a getter
 * must handle null in that case. Both the constructor and setBriefDescription write to the debug
 * log.
 */
package com.ralvotor.whitelabel.entity;

import android.util.Log;

import org.json.JSONObject;

public class SsoFields {
    private boolean changeId;
    /**
     * Twelve Fields references, each set once by the constructor from a non-null JSON object,
     * using keys such as "f_name", "pwd", "otp" and "reedem".
     */
    private Fields redeemCoins,briefDescription,firstName,lastName,
            userName,password,confirmPassword,signupButton,forgotPassword,otp,resendOtp,didNotReceiveOtp;

    private TermsAndConditionsConfig termsAndConditions;

    /**
     * Each key is looked up with optJSONObject, so an absent or non-object key hands null to the
     * Fields or TermsAndConditionsConfig constructor rather than skipping the setter.
     */
    public SsoFields(JSONObject jsonObject) {
        if(jsonObject!=null){
            setRedeemCoins(new Fields(jsonObject.optJSONObject("reedem")));
            setFirstName(new Fields(jsonObject.optJSONObject("f_name")));
            setLastName(new Fields(jsonObject.optJSONObject("l_name")));
            setUserName(new Fields(jsonObject.optJSONObject("user_name")));
            setPassword(new Fields(jsonObject.optJSONObject("pwd")));
            setConfirmPassword(new Fields(jsonObject.optJSONObject("c_pwd")));
            setSignupButton(new Fields(jsonObject.optJSONObject("s_btn")));
            setBriefDescription(new Fields(jsonObject.optJSONObject("b_desc")));
            setTermsAndConditions(new TermsAndConditionsConfig(jsonObject.optJSONObject("tc")));

             // OTP Views
            setForgotPassword(new Fields(jsonObject.optJSONObject("f_pwd")));
            setOtp(new Fields(jsonObject.optJSONObject("otp")));
            setResendOtp(new Fields(jsonObject.optJSONObject("r_otp")));
            setDidNotReceiveOtp(new Fields(jsonObject.optJSONObject("did_not_otp")));

            // Only the integer 1 sets changeId; a missing key reads as 0.
            setChangeId(jsonObject.optInt("is_change")==1);

            // The whole incoming object is written to the log each time one is built.
            Log.d("SSo_Fields", jsonObject.toString());
        }
    }

    public Fields getBriefDescription() {
        return briefDescription;
    }

    public Fields getConfirmPassword() {
        return confirmPassword;
    }

    public Fields getDidNotReceiveOtp() {
        return didNotReceiveOtp;
    }

    public Fields getFirstName() {
        return firstName;
    }

    public Fields getForgotPassword() {
        return forgotPassword;
    }

    public Fields getLastName() {
        return lastName;
    }

    public Fields getOtp() {
        return otp;
    }

    public Fields getPassword() {
        return password;
    }

    public Fields getRedeemCoins() {
        return redeemCoins;
    }

    public Fields getResendOtp() {
        return resendOtp;
    }

    public Fields getSignupButton() {
        return signupButton;
    }

    public TermsAndConditionsConfig getTermsAndConditions() {
        return termsAndConditions;
    }

    public Fields getUserName() {
        return userName;
    }

    public boolean isChangeId() {
        return changeId;
    }

    /**
     * The argument must be non-null, because its toString is called for the log line right after
     * the assignment; the constructor always passes a new Fields, so that path holds.
     */
    public void setBriefDescription(Fields briefDescription) {
        this.briefDescription = briefDescription;
        Log.d("briefDescription",briefDescription.toString());
    }

    public void setChangeId(boolean changeId) {
        this.changeId = changeId;
    }

    public void setConfirmPassword(Fields confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setDidNotReceiveOtp(Fields didNotReceiveOtp) {
        this.didNotReceiveOtp = didNotReceiveOtp;
    }

    public void setFirstName(Fields firstName) {
        this.firstName = firstName;
    }

    public void setForgotPassword(Fields forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    public void setLastName(Fields lastName) {
        this.lastName = lastName;
    }

    public void setOtp(Fields otp) {
        this.otp = otp;
    }

    public void setPassword(Fields password) {
        this.password = password;
    }

    public void setRedeemCoins(Fields redeemCoins) {
        this.redeemCoins = redeemCoins;
    }

    public void setResendOtp(Fields resendOtp) {
        this.resendOtp = resendOtp;
    }

    public void setSignupButton(Fields signupButton) {
        this.signupButton = signupButton;
    }

    public void setTermsAndConditions(TermsAndConditionsConfig termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setUserName(Fields userName) {
        this.userName = userName;
    }

}
