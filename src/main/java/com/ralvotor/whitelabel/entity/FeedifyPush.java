package com.ralvotor.whitelabel.entity;

/**
 * One key/value entry of a hub notification's custom_params (read from JSON by Gson).
 */
public class FeedifyPush {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
