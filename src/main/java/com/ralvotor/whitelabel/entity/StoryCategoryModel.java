/*
 * Holds a story category's name and id, read from JSON keys "n" and "cid" or rebuilt from a Parcel
 * through CREATOR.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StoryCategoryModel implements Parcelable {


    /**
     * CREATOR is the only route from outside the class to the private Parcel constructor.
     */
    public static final Creator<StoryCategoryModel> CREATOR = new Creator<StoryCategoryModel>() {
        @Override
        public StoryCategoryModel createFromParcel(Parcel in) {
            return new StoryCategoryModel(in);
        }

        @Override
        public StoryCategoryModel[] newArray(int size) {
            return new StoryCategoryModel[size];
        }
    };

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    private String categoryId;


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(categoryName);
        parcel.writeString(categoryId);
    }
    /**
     * Package-private, so only classes in this package build it from JSON; a null object leaves
     * both fields null.
     */
    StoryCategoryModel(JSONObject jsonObject) {
        if(jsonObject!=null){
            setCategoryId(jsonObject.optString("cid"));
            setCategoryName(jsonObject.optString("n"));
        }
    }

    /**
     * Must read name then id, the order writeToParcel writes them.
     */
    private StoryCategoryModel(Parcel in) {
        categoryName = in.readString();
        categoryId = in.readString();
    }

}
