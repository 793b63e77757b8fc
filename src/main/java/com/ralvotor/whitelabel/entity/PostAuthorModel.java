/*
 * Holds an author's name, type, image path and description, filled from a JSON object, from three
 * arguments, or from a Parcel. Android rebuilds instances through CREATOR, so the protected Parcel
 * constructor must read fields in the same order that writeToParcel writes them.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class PostAuthorModel implements Parcelable, Comparable<PostAuthorModel> {


    public static final Creator<PostAuthorModel> CREATOR = new Creator<PostAuthorModel>() {
        @Override
        public PostAuthorModel createFromParcel(Parcel in) {
            return new PostAuthorModel(in);
        }

        @Override
        public PostAuthorModel[] newArray(int size) {
            return new PostAuthorModel[size];
        }
    };

    public String getDescription() {
        return description;
    }

    private String description = "";

    /**
     * Returns 0 for every argument, so any two authors compare as equal.
     */
    public int compareTo(@NonNull PostAuthorModel postAuthorModel) {
        return 0;
    }

    private String type = "";

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    private String name = "";
    private String imagePath = "";

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Description is not set here, so it keeps its "" initial value.
     */
    public PostAuthorModel(String type,String name,String imagePath) {
        this.name = name;
        this.type = type;
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
    /**
     * A null object leaves all four fields at "", and a missing key also yields "" through the
     * optString defaults; the JSON key "image" fills imagePath.
     */
    public PostAuthorModel(JSONObject jsonObject) {
        if(jsonObject!=null){
            name = jsonObject.optString("name","");
            type = jsonObject.optString("type","");
            imagePath = jsonObject.optString("image","");
            description = jsonObject.optString("description","");
        }
    }
    /**
     * Reads in the order name, type, imagePath, description, matching writeToParcel; changing one
     * order without the other would swap field values.
     */
    protected PostAuthorModel(Parcel in) {
        name = in.readString();
        type = in.readString();
        imagePath = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(type);
        parcel.writeString(imagePath);
        parcel.writeString(description);
    }
}
