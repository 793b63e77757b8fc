package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/** The "report spam" share option: on/off, the address reports are mailed to, its label. */
public class ReportSpamConfig {

    private boolean status;
    private String email;
    private String title;

    public ReportSpamConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            email = jsonObject.optString("email");
            title = jsonObject.optString("title", "Report Spam");
        } else {
            title = "Report Spam";
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getEmail() {
        return email;
    }

    public String getTitle() {
        return title;
    }
}
