package com.android.viewerlib.clips;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/*
* Model class for ClipBook.
*/
public class ClipBook implements Serializable, Parcelable {
    /**
     * Fixed so that serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    public String getName() {
        return name;
    }

    private String name;

    private String createdAt;

    public String getClipBookId() {
        return clipBookId;
    }

    private String clipBookId;

    private String thumbnail;

    private String url;

    /**
     * Boxed, so it can be null when the flag was never set.
     */
    private Boolean featured;

    private String coverUrl;

    private String description;

    private String owner;

    public void setName(String name) {
        this.name = name;
    }

    public void setClipBookId(String clipBookId) {
        this.clipBookId = clipBookId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    /**
     * Stores the creation time as the raw string given; no parsing or format check is done here.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Boolean getFeatured() {
        return featured;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        // No field holds a file descriptor or other special object, so the content flags are zero.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
