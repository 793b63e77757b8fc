/*
 * Reads a dialog's on/off status ("s" equal to 1), title ("t") and message ("msg") from JSON.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class SkipConfig {
    private boolean status;
    private String dialogTitle;
    private String dialogMessage;
    /**
     * A null object gives false and two empty strings; in a non-null object a missing key also
     * gives "" or 0 through the opt defaults, so neither string is null after construction.
     */
    public SkipConfig(JSONObject jsonObject) {
        if(jsonObject!=null){
            setStatus(jsonObject.optInt("s")==1);
            setDialogTitle(jsonObject.optString("t"));
            setDialogMessage(jsonObject.optString("msg"));
        }else {
            setStatus(false);
            setDialogTitle("");
            setDialogMessage("");
        }
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public boolean isStatus() {
        return status;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
