/*
 * Pairs one tag string with one NewsStory through plain accessors; both start null, and the
 * setters store the given references without checks.
 */
package com.ralvotor.whitelabel.entity;

public class TrendingTagStoriesModel {
    private String tag;
    private NewsStory newsStory;


    public NewsStory getNewsStory() {
        return newsStory;
    }

    public String getTag() {
        return tag;
    }

    public void setNewsStory(NewsStory newsStory) {
        this.newsStory = newsStory;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
