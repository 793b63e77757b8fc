/*
 * Holds an image path and its caption and lets them cross Android component boundaries as a
 * Parcelable, with CREATOR rebuilding instances through the Parcel constructor.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Gallery implements Parcelable {
    public String caption, imagePath;

    public Gallery(String imagePath, String caption) {
        this.imagePath = imagePath;
        this.caption = caption;
    }

    /**
     * Starts both fields as empty strings rather than null, so the getters return "" until a
     * setter changes them.
     */
    public Gallery() {
        imagePath = "";
        caption = "";
    }


    public String getCaption() {
        return caption;
    }

    /**
     * Reads imagePath; the image_url getter and setter have no field of their own.
     */
    public String getImage_url() {
        return imagePath;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setImage_url(String image_url) {
        this.imagePath = image_url;
    }

    public Gallery(Parcel in) {
        // Reads in the same order writeToParcel writes, imagePath then caption; changing one order
        // without the other swaps the two values.
        this.imagePath = in.readString();
        this.caption = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(caption);
    }


    // this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public static final Parcelable.Creator<Gallery> CREATOR = new Parcelable.Creator<Gallery>() {
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };
}
