/*
 * Describes one configurable form field or button from JSON: whether it shows, its label, link,
 * icon, colours, text size and corner radius. It also holds input rules: mandatory, minimum
 * password length, regex, error message, input type, length and three validation switches. Colours
 * are chosen by the device's dark mode when the object is built, so an object built before a theme
 * change keeps the old colours. With a null object only label and textColor have values, both
 * empty strings.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class Fields {
    private boolean status;
    /**
     * The initializer keeps label non-null after a null-object construction, while link, icon,
     * regex and the other strings stay null.
     */
    private String label = "";
    private boolean mandatory;
    private String link;
    /**
     * Kept as the raw int from "open_native" rather than a boolean, so callers compare the value
     * themselves.
     */
    private int openNative;
    private boolean val_e;
    private boolean val_m;
    private boolean val_u;
    private int textSize;
    private int btnCornerRadius;
    private String icon;
    private String backgroundColor;
    private String textColor = "";
    private int minCharacterPwd;
    private String regex;
    private String errorMessage;
    private String inputType;
    private int length;

    public Fields(JSONObject skipObj) {
        if (skipObj != null) {
            setStatus(skipObj.optInt("s", 0) == 1);
            setLabel(skipObj.optString("label", ""));
            // Mandatory and each validation switch are on only for the value 1; missing keys read
            // as 0.
            setMandatory(skipObj.optInt("m") == 1);
            setLink(skipObj.optString("link", ""));
            // When their keys are missing, open_native defaults to 1, text size to 14 and corner
            // radius to 10.
            setOpenNative(skipObj.optInt("open_native", 1));
            setVal_e(skipObj.optInt("val_e") == 1);
            setVal_m(skipObj.optInt("val_m") == 1);
            setVal_u(skipObj.optInt("val_u") == 1);
            setTextSize(skipObj.optInt("ts", 14));
            setBtnCornerRadius(skipObj.optInt("cr", 10));
            setIcon(skipObj.optString("icon"));

            // In dark mode the JSON colours are ignored and a black background with white text is
            // forced. This needs the application singleton to exist whenever a Fields object is
            // built.
            if (Helper.getInstance().isDarkModeOn(WhitelabelApplication.getInstance().getApplicationContext())) {
                setBackgroundColor("#000000");
                setTextColor("#FFFFFF");
            } else {
                setBackgroundColor(skipObj.optString("b_color"));
                setTextColor(skipObj.optString("t_color", ""));
            }

            // Minimum password length falls back to 6, while a missing length reads as 0.
            setMinCharacterPwd(skipObj.optInt("min_ch", 6));
            setRegex(skipObj.optString("regex"));
            setErrorMessage(skipObj.optString("err_msg"));
            setLength(skipObj.optInt("length"));
            setInputType(skipObj.optString("type"));

        }
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getBtnCornerRadius() {
        return btnCornerRadius;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getIcon() {
        return icon;
    }

    public String getInputType() {
        return inputType;
    }

    public String getLabel() {
        return label;
    }

    public int getLength() {
        return length;
    }

    public String getLink() {
        return link;
    }

    public int getMinCharacterPwd() {
        return minCharacterPwd;
    }

    public int getOpenNative() {
        return openNative;
    }

    public String getRegex() {
        return regex;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBtnCornerRadius(int btnCornerRadius) {
        this.btnCornerRadius = btnCornerRadius;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMinCharacterPwd(int minCharacterPwd) {
        this.minCharacterPwd = minCharacterPwd;
    }

    public void setOpenNative(int openNative) {
        this.openNative = openNative;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setVal_e(boolean val_e) {
        this.val_e = val_e;
    }

    public void setVal_m(boolean val_m) {
        this.val_m = val_m;
    }

    public void setVal_u(boolean val_u) {
        this.val_u = val_u;
    }

    /**
     * Reports the flag parsed from "val_e"; the mobile and user-name checks below follow the same
     * pattern.
     */
    public boolean shouldValidateEmail() {
        return val_e;
    }

    public boolean shouldValidateMobile() {
        return val_m;
    }


    public boolean shouldValidateUserName() {
        return val_u;
    }
}
