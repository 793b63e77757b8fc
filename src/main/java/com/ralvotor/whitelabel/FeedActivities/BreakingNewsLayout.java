package com.ralvotor.whitelabel.FeedActivities;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.entity.BreakingNewsStory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The breaking-news strip: shows the titles of the breaking stories in the saved or fetched
 * response ({"status":true,"data":[...]}) and hides itself when there are none.
 */
public class BreakingNewsLayout extends LinearLayout {

    private final TextView textView;

    public BreakingNewsLayout(Context context, LinearLayout parent) {
        super(context);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView);
        setVisibility(GONE);
    }

    public void showBreakingNews(String data) {
        StringBuilder text = new StringBuilder();
        try {
            JSONObject response = new JSONObject(data);
            JSONArray stories = response.optJSONArray("data");
            if (stories == null && response.optJSONObject("data") != null) {
                stories = new JSONArray().put(response.optJSONObject("data"));
            }
            for (int i = 0; stories != null && i < stories.length(); i++) {
                BreakingNewsStory story = new BreakingNewsStory(getContext(), stories.optJSONObject(i));
                String title = story.getTitle() != null && !story.getTitle().isEmpty() ? story.getTitle() : story.getMessage();
                if (title == null || title.isEmpty()) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append("  |  ");
                }
                text.append(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setText(text);
        setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
