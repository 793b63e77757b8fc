package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BreakingNewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.BreakingNewsConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The breaking-news strip: shows each breaking story of the saved or fetched response
 * ({"status":true,"data":[...]}) by its title, which a tap opens as its push does (its story, a
 * post id other than "0", else its web link), and hides itself when there are none.
 */
public class BreakingNewsLayout extends LinearLayout {

    public BreakingNewsLayout(Context context, LinearLayout parent) {
        super(context);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void showBreakingNews(String data) {
        removeAllViews();
        try {
            JSONObject response = new JSONObject(data);
            // The config's message colours on the light home; on the dark one white, as the design configs give there.
            BreakingNewsConfig config = AppConfiguration.getInstance(getContext()).platFormConfig.breakingNewsConfig;
            boolean dark = Helper.getInstance().isDarkModeOn(getContext());
            String textColor = dark ? "#FFFFFF" : config != null && Helper.isNonEmpty(config.messageFontColor) ? config.messageFontColor : null;
            setBackgroundColor(!dark && config != null && Helper.isNonEmpty(config.messageBackColor) ? Color.parseColor(config.messageBackColor) : Color.TRANSPARENT);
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
                TextView textView = new TextView(getContext());
                textView.setText(title);
                if (textColor != null) {
                    textView.setTextColor(Color.parseColor(textColor));
                }
                textView.setOnClickListener(v -> open(story));
                addView(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void open(BreakingNewsStory story) {
        if (Helper.isNonEmpty(story.getPost_id()) && !"0".equals(story.getPost_id())) {
            Helper.openStoryById((Activity) getContext(), story.getPost_id(), false, story.getUrl(), "breaking_news");
        } else if (Helper.isNonEmpty(story.getUrl())) {
            getContext().startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("url", story.getUrl()));
        }
    }
}
