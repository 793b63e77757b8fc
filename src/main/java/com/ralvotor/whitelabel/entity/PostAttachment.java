/*
 * Plain holder for one post attachment: an integer type, a YouTube URL and a Gallery item, set and
 * read through accessors with no validation.
 */
package com.ralvotor.whitelabel.entity;

public class PostAttachment {
    private int type;
    private String youtubeUrl;
    private Gallery gallery;

    public Gallery getGallery() {
        return gallery;
    }

    public int getType() {
        return type;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setGallery(Gallery gallery) {
        this.gallery = gallery;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }
}
