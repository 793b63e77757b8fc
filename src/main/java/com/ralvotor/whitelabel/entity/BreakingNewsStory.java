/*
 * Holds one breaking-news item read from JSON: a title, a message, a post id, an expiry time and a
 * URL taken from the "weblink" key. Missing keys yield optString's default, and a null object
 * leaves every field null.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

public class BreakingNewsStory {

    String post_id;
    String message;
    String title;
    String url;
    String expire_time;

    public BreakingNewsStory(Context context, JSONObject jsonObject1) {

        if (jsonObject1 != null) {
            try {
                setTitle(jsonObject1.optString("title"));
                // expire_time is kept as a raw string; nothing in this class parses it or checks
                // it against the clock.
                setExpire_time(jsonObject1.optString("expire_time"));
                setMessage(jsonObject1.optString("message"));
                setPost_id(jsonObject1.optString("post_id"));
                setUrl(jsonObject1.optString("weblink"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getMessage() {
        return message;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
