/*
 * Activity shown as a popup for a push notification: onCreate reads the type and alert from the
 * intent extras, parses the JSON payload in "NOTIFICATION_Bundle" and decides whether to show a
 * View/Open button with Cancel or Cancel alone. onClick then routes View to a web link, web story,
 * title detail, story or live TV, logging analytics for the last three and finishing the activity.
 * Fields filled in onCreate are the state onClick reads, so onClick only works after onCreate has
 * filled them. With no alert text the activity closes at once.
 */
package com.ralvotor.whitelabel.awsPush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import logging.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationDailogActivity extends Activity implements View.OnClickListener {

    private Dialog dialog;
    private TextView messageText;
    private LinearLayout singleButtonLayout;
    private TextView cancelSingleButton;
    private LinearLayout twoButtonLayout;
    private TextView viewButton;
    private TextView cancelTwoButton;
    private JSONObject payload;
    private String notificationType = "";
    private String alert = "";
    private String postId = "";
    private String content = "";
    private String alertMessage = "";
    private String sentOn = "";
    private String guid = "";
    private String weblinkUrl = "";
    private String notificationId = "";
    private String deliveryMethod = "";
    private String postType = "";
    private String shareUrl = "";

    /**
     * Returns "" for a null object, a missing key or a JSONException, so callers always get a
     * non-null string.
     */
    private String getStringOrEmpty(JSONObject jsonObject, String key) {
        String value = "";
        if (jsonObject != null) {
            try {
                value = jsonObject.has(key) ? jsonObject.getString(key) : value;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Opens the story by id, tagged with the "notification_dialog" source, then closes the popup.
     */
    private void openNotification(String postId, String message) {
        Helper.openStoryById(this, postId, false, "", "notification_dialog");
        finish();
    }

    private void openTitleDetail(Context context, String titleId) {
        AppLog.debug("AsyncHttpClient", "loading title detail>>>");
        Intent intent = new Intent(context, TitleDescriptionActivity.class);
        // The title id comes from the payload's content field, as passed by onClick.
        intent.putExtra("title_id", titleId);
        startActivity(intent);
        finish();
    }


    private void openWebLink(Context context, String webLinkUrl) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.putExtra("url", webLinkUrl);
        startActivity(webIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancl_single: {
                finish();
                break;
            }
            case R.id.tv_dialog_cancel_two: {
                finish();
                break;
            }
            case R.id.tv_dialog_view:
                // Routing depends on the label that onCreate set; "Open Link" is used only when a
                // web link is the button's sole target.
                if (viewButton.getText().equals("Open Link")) {
                    openWebLink(PushNotificationDailogActivity.this, weblinkUrl);
                } else if (!TextUtils.isEmpty(postType) && postType.equalsIgnoreCase("web_story")) {
                    NewsStory newsStory = new NewsStory();
                    newsStory.shareUrl = shareUrl;
                    Helper.openWebStory(this, newsStory);
                    finish();
                } else if (notificationType.equalsIgnoreCase("TITLE_PROMOTION")) {
                    AnalyticsTracker.getInstance(PushNotificationDailogActivity.this).logNotificationTap(alertMessage, notificationType, sentOn, content, guid, notificationId, deliveryMethod);
                    openTitleDetail(this, content);
                } else if (notificationType.equalsIgnoreCase("post_promotion") || notificationType.equalsIgnoreCase("breaking_news")) {
                    AnalyticsTracker.getInstance(PushNotificationDailogActivity.this).logNotificationTap(alertMessage, notificationType, sentOn, postId, guid, notificationId, deliveryMethod);
                    openNotification(postId, alert);
                } else if (notificationType.equalsIgnoreCase("livetv_promotion")) {
                    AnalyticsTracker.getInstance(PushNotificationDailogActivity.this).logNotificationTap(alertMessage, notificationType, sentOn, postId, guid, notificationId, deliveryMethod);
                    Helper.openLiveTv(this);
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_notification);

        dialog = new Dialog(this);
        messageText = (TextView) findViewById(R.id.tv_dialog_message);
        twoButtonLayout = (LinearLayout) findViewById(R.id.ll_two_btn);
        viewButton = (TextView) findViewById(R.id.tv_dialog_view);
        cancelTwoButton = (TextView) findViewById(R.id.tv_dialog_cancel_two);
        singleButtonLayout = (LinearLayout) findViewById(R.id.ll_single_btn);
        cancelSingleButton = (TextView) findViewById(R.id.tv_dialog_cancl_single);
        cancelTwoButton.setOnClickListener(this);
        cancelSingleButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An empty or malformed payload throws here and leaves payload null, which makes every
            // later getStringOrEmpty call return "".
            String dataBundlePayload = bundle.getString("NOTIFICATION_Bundle", "");
            try {
                payload = new JSONObject(dataBundlePayload);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            notificationType = bundle.getString("type", "");
            alertMessage = bundle.getString("alert", "");

        }

        // An alert is needed for the popup to show anything; without one the activity finishes at
        // once.
        if (alertMessage != null && !TextUtils.isEmpty(alertMessage)) {
            messageText.setText(alertMessage);
            weblinkUrl = getStringOrEmpty(payload, "weblink_url");
            sentOn = getStringOrEmpty(payload, "sent_on");
            postType = getStringOrEmpty(payload, "post_type");
            shareUrl = getStringOrEmpty(payload, "share_url");
            guid = getStringOrEmpty(payload, "guid");
            notificationId = getStringOrEmpty(payload, "notification_id");
            // For these types the View button appears when there is a usable post id, or content
            // for a title promotion or a web story; a post id of "0" counts as missing.
            if (notificationType.equalsIgnoreCase("post_promotion") || notificationType.equalsIgnoreCase("TITLE_PROMOTION") || notificationType.equalsIgnoreCase("breaking_news")) {
                // With a null payload neither layout is changed here, so the layout's own
                // visibility applies.
                if (payload != null) {
                    alert = getStringOrEmpty(payload, "alert");
                    if (alert == null)
                        alert = "";
                    postId = getStringOrEmpty(payload, "post_id");
                    content = getStringOrEmpty(payload, "content");
                    deliveryMethod = getStringOrEmpty(payload, "delivery_method");
                    // With no post id, and no content for a title promotion or a web story, only a
                    // web link gives the View button a target; otherwise only Cancel is shown.
                    if (postId == null || TextUtils.isEmpty(postId) || postId.equalsIgnoreCase("0")) {
                        // Content counts only for a title promotion or a web_story post type.
                        if (content == null || TextUtils.isEmpty(content) || !(notificationType.equalsIgnoreCase("TITLE_PROMOTION") || postType.equalsIgnoreCase("web_story"))) {
                            if (Helper.isNonEmpty(weblinkUrl)) {
                                twoButtonLayout.setVisibility(View.VISIBLE);
                                singleButtonLayout.setVisibility(View.GONE);
                                viewButton.setText("Open Link");
                            } else {
                                twoButtonLayout.setVisibility(View.GONE);
                                singleButtonLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Content alone gives the View button a target; its label stays at the
                            // layout default, not "Open Link".
                            AppLog.debug("AsyncHttpClient", "post id in notif object>>" + postId);
                            twoButtonLayout.setVisibility(View.VISIBLE);
                            singleButtonLayout.setVisibility(View.GONE);
                        }
                    } else {
                        AppLog.debug("AsyncHttpClient", "post id in notif object>>" + postId);
                        twoButtonLayout.setVisibility(View.VISIBLE);
                        singleButtonLayout.setVisibility(View.GONE);
                    }
                }
            } else if (notificationType.equalsIgnoreCase("livetv_promotion")) {
                twoButtonLayout.setVisibility(View.VISIBLE);
                singleButtonLayout.setVisibility(View.GONE);
                viewButton.setText("Open");

            } else if (notificationType.equalsIgnoreCase("general") || TextUtils.isEmpty(notificationType)) {
                if (Helper.isNonEmpty(weblinkUrl)) {
                    twoButtonLayout.setVisibility(View.VISIBLE);
                    singleButtonLayout.setVisibility(View.GONE);
                    viewButton.setText("Open Link");
                } else {
                    twoButtonLayout.setVisibility(View.GONE);
                    singleButtonLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            finish();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the popup, and the key still goes to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
