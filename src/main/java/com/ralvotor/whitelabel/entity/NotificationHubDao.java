/*
 * Models one notification for display, built from either of two JSON shapes, with slots for an
 * attached ad view and an ad-loaded flag that the JSON never sets. The single-argument constructor
 * reads the notification hub format and reformats "sent_on" through getFormattedTime. The
 * two-argument constructor maps a flatter feed item, fixes the message type and post id, and
 * builds all three image URLs from one path.
 */
package com.ralvotor.whitelabel.entity;

import android.view.View;

import androidx.room.Ignore;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class NotificationHubDao implements Serializable {
    private String excerpt;
    private String messageType;
    private String title;
    private String sentOn;
    private String message;
    private String postId;
    private String expireTimestamp;
    private String thumbImage;
    private String mediumImage;
    private String fullImage;
    private String shareUrl;
    private String webLinkUrl;
    /**
     * Filled by callers through setAdView; neither constructor sets it.
     */
    private View adView;
    @Ignore
    private int isAdLoaded;

    public NotificationHubDao() {
    }

    /**
     * Stores the flag read back by getIsAdLoaded.
     */
    public void isAdLoaded(int isAdLoaded){
        this.isAdLoaded = isAdLoaded;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public int getIsAdLoaded() {
        return isAdLoaded;
    }

    public NotificationHubDao(JSONObject notificationObject) {
        // sent_on should look like "yyyy-MM-dd HH:mm"; if the time part is missing only the date is
        // shown.
        this.setSentOn(getFormattedTime(notificationObject.optString("sent_on")));
        this.setMessageType(notificationObject.optString("message_type"));
        this.setTitle(notificationObject.optString("title"));
        this.setMessage(notificationObject.optString("message"));
        this.setPostId(notificationObject.optString("post_id"));
        this.setExpireTimestamp(notificationObject.optString("expire_time"));
        this.setExcerpt(notificationObject.optString("excerpt"));
        this.setShareUrl(notificationObject.optString("share_url"));
        this.setWebLinkUrl(notificationObject.optString("weblink"));
        // Image URLs are read only when an "image" object is present; otherwise all three stay
        // null.
        JSONObject imageObject = notificationObject.optJSONObject("image");
        if (imageObject != null) {
            this.setThumbImage(imageObject.optString("th"));
            this.setMediumImage(imageObject.optString("m"));
            this.setFullImage(imageObject.optString("l"));
        }
    }

    /**
     * Turns "yyyy-MM-dd HH:mm" into the day number and abbreviated month name, in the default
     * locale, followed by the hour and minute with an am or pm suffix.
     */
    private String getFormattedTime(String publishDate) {
        StringBuilder timeFormat = new StringBuilder();
        // Only the text before the first space is treated as the date. An empty input gives an
        // empty date part that fails to parse and is appended as is, so the result is "".
        String date = publishDate.split(" ")[0];

        // Convert the date part to display format.
        SimpleDateFormat dateOutFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM");
        try {
            Date originDate = dateOutFormat.parse(date);
            date = displayDateFormat.format(originDate);
            timeFormat.append(date);
        } catch (ParseException e) {
            e.printStackTrace();
            timeFormat.append(date);
        }

        String[] dateTimeParts = publishDate.split(" ");
        if (dateTimeParts.length < 2) {
            return timeFormat.toString();
        }
        String time24 = dateTimeParts[1];
        String[] time24Parts = time24.split(":");
        // The hour stays in 24-hour form and only picks the suffix: "14:30" gives ", 14:30 pm",
        // "09:05" gives ", 09:05 am", and "12:00" counts as pm. Anything after the minutes, such
        // as the seconds in "14:30:15", is dropped.
        boolean PM = Integer.parseInt(time24Parts[0]) >= 12 && Integer.parseInt(time24Parts[1]) >= 0;

        if (PM) {
            timeFormat.append(", ").append(time24Parts[0]).append(":").append(time24Parts[1]).append(" pm");
        } else {
            timeFormat.append(", ").append(time24Parts[0]).append(":").append(time24Parts[1]).append(" am");
        }
        return timeFormat.toString();
    }

    /**
     * Maps the other feed shape. "created_at" is kept as given without reformatting, the title
     * doubles as the message, and "url" fills both the share and web link. The post id is "0", the
     * message type is "general", and excerpt and expiry stay null.
     */
    public NotificationHubDao(JSONObject jsonObject, boolean isDirectJSON) {
        this.setSentOn(jsonObject.optString("created_at"));
        this.setMessageType("general");
        this.setTitle(jsonObject.optString("title"));
        this.setMessage(jsonObject.optString("title"));
        this.setShareUrl(jsonObject.optString("url"));
        this.setWebLinkUrl(jsonObject.optString("url"));
        this.setPostId("0");
        // All three image sizes use the same "image" path appended to one fixed base URL, so they
        // are identical.
        this.setThumbImage("https://app.feedify.net/" + jsonObject.optString("image"));
        this.setMediumImage("https://app.feedify.net/" + jsonObject.optString("image"));
        this.setFullImage("https://app.feedify.net/" + jsonObject.optString("image"));
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSentOn() {
        return sentOn;
    }

    public void setSentOn(String sentOn) {
        this.sentOn = sentOn;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getExpireTimestamp() {
        return expireTimestamp;
    }

    public void setExpireTimestamp(String expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getWebLinkUrl() {
        return webLinkUrl;
    }

    public void setWebLinkUrl(String webLinkUrl) {
        this.webLinkUrl = webLinkUrl;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getMediumImage() {
        return mediumImage;
    }

    public void setMediumImage(String mediumImage) {
        this.mediumImage = mediumImage;
    }

    public String getFullImage() {
        return fullImage;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }
}
