/*
 * Holds the metadata of one clip, which is filled from a JSON object or read back from an Android
 * Parcel and passed between components as Parcelable or Serializable. The JSON constructor,
 * writeToParcel and the Parcel constructor each cover all 21 fields. The last two must handle
 * those fields in the same order, because a Parcel is read back by position. Getters expose only
 * some of the fields, and the bounding-box getters map the JSON values x0, y0, x1 and y1 onto the
 * names X1, Y1, X2 and Y2.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class Clips implements Serializable,Parcelable {
    /**
     * Fixed version id for Java serialization. If it changes, or the fields change incompatibly,
     * Clips objects serialized earlier can no longer be deserialized.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is kept as the string it arrived as, including coordinates, flags and page
     * numbers. Nothing here converts them, so callers parse what they need.
     */
    private  String id;
    private  String clipX0;
    private  String clipY0;
    private  String clipX1;
    private  String clipY1;
    private  String titleId;
    private  String volumeId;
    private  String pageId;
    private  String titleType;
    private  String key;
    private  String deleted;
    private  String created;
    private  String isFeatured;
    private  String featuredOn;
    private  String pageNum;
    private  String titleName;
    private  String volumeName;
    private  String thumbUrl;
    private  String originalUrl;
    private  String caption;
    private  String category;

    /**
     * Leaves every field null for the setters to fill one at a time. category has no setter, so on
     * this path it stays null.
     */
    public Clips(){

    }


    public String getCaption() {
        return caption;
    }

    /** The issue the clip was cut from. */
    public String getSubtitle() {
        return volumeName;
    }

    public String getCategory() {
        return category;
    }

    /** The clip's corners as fractions of its page: X1, Y1 top left and X2, Y2 bottom right. */
    public String getX1() {
        // Returns the value of the JSON key "x0". Getter names run one higher than the JSON keys,
        // so X1/Y1 here are x0/y0 in the payload.
        return clipX0;
    }

    public String getY1() {
        return clipY0;
    }

    /**
     * X2 and Y2 come from the JSON keys "x1" and "y1".
     */
    public String getX2() {
        return clipX1;
    }

    public String getY2() {
        return clipY1;
    }

    public String getCreated() {
        return created;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getId() {
        return id;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setFeaturedOn(String featuredOn) {
        this.featuredOn = featuredOn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setThumbUrl(String thumb_url) {
        this.thumbUrl = thumb_url;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    /**
     * The setters follow the JSON numbering, so setClipX0 feeds getX1 and setClipX1 feeds getX2.
     */
    public void setClipX0(String clipX0) {
        this.clipX0 = clipX0;
    }

    public void setClipX1(String clipX1) {
        this.clipX1 = clipX1;
    }

    public void setClipY0(String clipY0) {
        this.clipY0 = clipY0;
    }
    public void setClipY1(String clipY1) {
        this.clipY1 = clipY1;
    }

    @Override
    public int describeContents() {
        // Zero means none of the written content is a file descriptor; only strings are written.
        return 0;

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the Parcel layout. The Parcel constructor reads the 21 strings back in
        // exactly this sequence. If a field is added, removed or moved here, the same change is
        // needed there, or every later field lands in the wrong member. writeString accepts null,
        // so unset fields come back as null.
        parcel.writeString(this.id);
        parcel.writeString(this.clipX0);
        parcel.writeString(this.clipY0);
        parcel.writeString(this.clipX1);
        parcel.writeString(this.clipY1);
        parcel.writeString(this.titleId);
        parcel.writeString(this.volumeId);
        parcel.writeString(this.pageId);
        parcel.writeString(this.titleType);
        parcel.writeString(this.key);
        parcel.writeString(this.deleted);
        parcel.writeString(this.created);
        parcel.writeString(this.isFeatured);
        parcel.writeString(this.featuredOn);
        parcel.writeString(this.pageNum);
        parcel.writeString(this.titleName);
        parcel.writeString(this.volumeName);
        parcel.writeString(this.thumbUrl);
        parcel.writeString(this.originalUrl);
        parcel.writeString(this.caption);
        parcel.writeString(this.category);
    }

    /**
     * Android looks up this static CREATOR to rebuild a Clips from a Parcel. createFromParcel
     * hands the Parcel to the private constructor below.
     */
    public static final Parcelable.Creator<Clips> CREATOR = new Parcelable.Creator(){

        @Override
        public Clips createFromParcel(Parcel source) {
            return new Clips(source);  //using parcelable constructor
        }

        @Override
        public Clips[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new Clips[size];
        }
    };


    /**
     * getString throws JSONException for a missing key, so filling stops at the first absent key.
     * Fields assigned before it keep their values and the rest stay null. For example, if "id" is
     * absent, created, pageNum, thumbUrl and originalUrl are set, and the other 17 fields stay
     * null.
     */
    public Clips(JSONObject o){
        try {
            this.created = o.getString("created");
            this.pageNum = o.getString("page_num");
            this.thumbUrl = o.getString("thumb_url");
            this.originalUrl = o.getString("original_url");
            this.id= o.getString("id");
            this.clipX0= o.getString("x0");
            this.clipY0= o.getString("y0");
            this.clipX1= o.getString("x1");
            this.clipY1= o.getString("y1");
            this.titleId= o.getString("title_id");
            this.volumeId= o.getString("volume_id");
            this.pageId= o.getString("page_id");
            this.titleType= o.getString("title_type");
            this.key= o.getString("key");
            this.deleted= o.getString("deleted");
            this.isFeatured= o.getString("is_featured");
            this.featuredOn= o.getString("featured_on");
            this.titleName = o.getString("title_name");
            this.volumeName = o.getString("volume_name");
            this.caption = o.getString("caption");
            // category is the only optional key: optString gives an empty string instead of
            // throwing when it is missing.
            this.category = o.optString("category");

        } catch (Exception e) {
            // The failure is only printed. The object is still built partly filled, so any getter
            // may return null.
            e.printStackTrace();
        }

    }

    /**
     * Reads the strings in the order writeToParcel wrote them.
     */
    private Clips(Parcel in){
        this.id = in.readString();
        this.clipX0 = in.readString();
        this.clipY0 = in.readString();
        this.clipX1 = in.readString();
        this.clipY1 = in.readString();
        this.titleId = in.readString();
        this.volumeId = in.readString();
        this.pageId = in.readString();
        this.titleType = in.readString();
        this.key = in.readString();
        this.deleted = in.readString();
        this.created = in.readString();
        this.isFeatured = in.readString();
        this.featuredOn = in.readString();
        this.pageNum = in.readString();
        this.titleName = in.readString();
        this.volumeName = in.readString();
        this.thumbUrl = in.readString();
        this.originalUrl = in.readString();
        this.caption = in.readString();
        this.category = in.readString();

    }

}
