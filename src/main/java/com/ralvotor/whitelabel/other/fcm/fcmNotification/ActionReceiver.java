/*
 * Handles notification action broadcasts: an intent whose action is share, in any case, builds
 * share text from its nested "bundle" extra and opens a chooser, and any other intent reads a
 * postId from that bundle and saves the post as a bookmark. The share text depends on the bundle's
 * type field and on AppConfiguration flags and URLs. Saving fetches the full post through
 * RequestManager, builds a NewsStory from the response's data object and hands it to
 * BookmarkManager unless the id is already stored. Each save outcome is reported with a short
 * Toast, and without the bundle extra no share or request is made.
 */
package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.ClipShareTextHelper;

import network.RequestManager;

import org.json.JSONObject;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action falls through to the save branch.
        if ("share".equalsIgnoreCase(intent.getAction())) {
            handleShareIntent(context, intent);
        } else {
            handleSaveIntent(context, intent);
        }
    }

    /**
     * handle share intent and send out the intent to share text
     *
     * @param context receiver context
     * @param intent  intent containing share action
     */
    private void handleShareIntent(Context context, Intent intent) {
        // A missing bundle or type, or a type that matches none of the branches below, ends here
        // with nothing shared.
        Bundle bundle = intent.getBundleExtra("bundle");


        if(bundle!=null){
            //get type from bundle
            String type=bundle.getString("type")
            ,message=bundle.getString("message")
            ,weblink= bundle.getString("weblink")
            ,shareUrl= bundle.getString("shareUrl");

            if(type!=null){
                // These three types get the same text: message, then shareUrl when
                // Helper.isNonEmpty accepts it or else weblink, then the download line and appUrl.
                // For example, message A and shareUrl u give "A\nu\n\n" + download text + "\n" +
                // appUrl.
                if(type.equalsIgnoreCase("post_promotion") ||
                        type.equalsIgnoreCase("breaking_news") ||
                        type.equalsIgnoreCase("general")){

                    String shareText ="";

                    // When hideStoryTitleFromShareText is set the text stays empty, and message
                    // still goes out as the subject.
                    if (!AppConfiguration.getInstance(context).platFormConfig.featuresConfig.hideStoryTitleFromShareText) {
                        shareText+=message + "\n";
                        if (Helper.isNonEmpty(shareUrl)){
                            shareText += shareUrl + "\n\n";
                        }
                        else if(Helper.isNonEmpty(weblink)){
                            shareText += weblink+"\n\n";
                        }

                        shareText += Helper.getDownloadAppTextWithColon(context) + "\n" + AppConfiguration.getInstance(context).appUrl;
                    }

                    shareText(shareText,message,context);
                }
                else if(type.equalsIgnoreCase("livetv_promotion")){

                    String shareText ="";
                    if (!AppConfiguration.getInstance(context).platFormConfig.featuresConfig.hideStoryTitleFromShareText) {

                        // Without a LiveTvConfig the text is just the blank lines, the download
                        // line and appUrl.
                        if (AppConfiguration.getInstance(context).getLiveTvConfig() != null) {
                            shareText= AppConfiguration.getInstance(context).getLiveTvConfig().liveTvYoutubeUrl;
                        }

                        shareText += "\n\n"+ Helper.getDownloadAppTextWithColon(context) + "\n" + AppConfiguration.getInstance(context).appUrl;
                    }

                    shareText(shareText,message,context);
                }
                else if(type.equalsIgnoreCase("TITLE_PROMOTION")){

                    // Unlike the other branches, this one skips hideStoryTitleFromShareText and
                    // hands off to Helper.shareTextWithLink instead of the local chooser.
                    String titleId=bundle.getString("titleId");
                    String shareMessage=ClipShareTextHelper.buildTitleShareText(message,titleId,context);
                    String subject= ClipShareTextHelper.buildCheckOutText(message,titleId,context);
                    Helper.shareTextWithLink(shareMessage,subject,context);
                }
            }
        }
    }

    /**
     * start activity to share text as content
     *
     * @param shareText message to be shared
     * @param subject   subject line of text
     * @param context   context used to start the chooser
     */
    private void shareText(String shareText, String subject, Context context) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        shareIntent.setType("text/plain");

        Intent chooser = Intent.createChooser(shareIntent, "Share via...");
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as this receiver's.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    private void saveBookmark(final Context context, final String postId, final BookmarkManager bookmarkManager) {

        String url = AppConfiguration.POST_BY_ID_URL + postId + "/token/"+AppConfiguration.getInstance(context).websiteKey+"/object/full";
        // The toast appears before the request goes out, so it shows even when the save later
        // fails.
        showToast("Saving post...",context);
        RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {

            // Called only from onResponse below. A null response, a false status, or any exception
            // while reading status or data or building the NewsStory ends in the same Unable To
            // Save toast.
            public void handleResponse(JSONObject response) {
                if (response != null) {
                    try {
                        if (response.getBoolean("status")) {
                            JSONObject data = response.getJSONObject("data");

                            final NewsStory newsStory = new NewsStory(data);

                            // The duplicate check goes by postId, so when BookmarkManager already
                            // holds it, addItem is skipped and the story fetched here is dropped.
                            if (bookmarkManager.containsItem(postId)) {
                                Toast.makeText(context, "Already in bookmarks", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(context, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                                bookmarkManager.addItem(newsStory);
                            }
                        } else {
                            toastFrom(ActionReceiver.this,"Unable To Save", context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastFrom(ActionReceiver.this,"Unable To Save",context);
                    }
                } else {
                    toastFrom(ActionReceiver.this,"Unable To Save",context);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors delivered to this listener give the same toast as a failed status.
                toastFrom(ActionReceiver.this,"Unable To Save", context);
            }
        }, true, false);

    }

    /**
     * Routes to the private showToast of the given receiver. The anonymous listeners in
     * saveBookmark call it with ActionReceiver.this.
     */
    static void toastFrom(ActionReceiver actionReceiver, String text, Context context) {
        actionReceiver.showToast(text, context);
    }

    /**
     * Reached for every action other than share, including a missing one. The bookmark manager is
     * fetched before the bundle is checked.
     */
    private void handleSaveIntent(Context context, Intent intent) {
        BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);

        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            String postId = bundle.getString("postId");
            saveBookmark(context, postId, bookmarkManager);
        }
    }

    /**
     * responsible for showing toast
     *
     * @param msg     text to show
     * @param context context used for the toast
     */
    private void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
