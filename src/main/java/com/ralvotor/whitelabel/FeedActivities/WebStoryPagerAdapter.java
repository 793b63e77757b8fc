package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.PagerAdapter;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

/**
 * One page per web story: the story's page in a WebView. When linkOpen is set, a link tapped
 * inside a story opens outside the app; otherwise it loads in the same page.
 */
public class WebStoryPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList stories;
    private final boolean linkOpen;

    public WebStoryPagerAdapter(Activity activity, ArrayList stories, boolean linkOpen) {
        this.activity = activity;
        this.stories = stories;
        this.linkOpen = linkOpen;
    }

    @Override
    public int getCount() {
        return stories == null ? 0 : stories.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsStory story = (NewsStory) stories.get(position);
        WebView page = new WebView(activity);
        page.getSettings().setJavaScriptEnabled(true);
        page.getSettings().setDomStorageEnabled(true);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!linkOpen) {
                    return false;
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
        });
        page.loadUrl(story.shareUrl);
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        WebView page = (WebView) object;
        container.removeView(page);
        page.destroy();
    }
}
