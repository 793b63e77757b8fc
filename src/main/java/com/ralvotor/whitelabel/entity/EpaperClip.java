/*
 * Carries one e-paper clip as four strings: creation date, page number, thumbnail URL and full
 * image URL. It is filled from JSON or restored from a Parcel.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class EpaperClip implements Parcelable {

    public String dateString, pageNum, thumbURL, fullImageURL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads; changing one side alone shifts
        // every field.
        dest.writeString(this.dateString);
        dest.writeString(this.pageNum);
        dest.writeString(this.thumbURL);
        dest.writeString(this.fullImageURL);
    }


    public EpaperClip(JSONObject clipObj) {
        // Each key gets its own try, so one missing key blanks only that field. A null clipObj
        // makes every lookup throw, and all four fields end up as empty strings.
        try {
            dateString = clipObj.getString("created");
        } catch (Exception e) {
            dateString = "";
        }

        try {
            pageNum = clipObj.getString("page_num");
        } catch (Exception e) {
            pageNum = "";
        }

        try {
            thumbURL = clipObj.getString("thumb_url");
        } catch (Exception e) {
            thumbURL = "";
        }

        try {
            fullImageURL = clipObj.getString("original_url");
        } catch (Exception e) {
            fullImageURL = "";
        }

    }

    public EpaperClip(Parcel parcel) {
        dateString = parcel.readString();
        pageNum = parcel.readString();
        thumbURL = parcel.readString();
        fullImageURL = parcel.readString();
    }

    public static final Parcelable.Creator<EpaperClip> CREATOR = new Creator<EpaperClip>() {
        @Override
        public EpaperClip createFromParcel(Parcel source) {
            return new EpaperClip(source);
        }

        @Override
        public EpaperClip[] newArray(int size) {
            return new EpaperClip[size];
        }
    };
}
