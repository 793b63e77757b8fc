/*
 * Models one named entity with a type, a display name, an original name and a salience score, and
 * sorts by salience. It can be built from JSON, from a Parcel or field by field. Writing to and
 * reading from a Parcel share one fixed field order, and the Creator rebuilds instances through
 * the Parcel constructor.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class EntitiesModel implements Parcelable, Comparable<EntitiesModel> {

    String type = "", name = "", original_name = "";
    /**
     * Stays null after the no-argument constructor or a null JSON object; writeToParcel and
     * compareTo both unbox it, so it must be set before either is called.
     */
    Double salience;

    public EntitiesModel(String type, String name, Double salience, String original_name) {
        this.type = type;
        this.name = name;
        this.salience = salience;
        this.original_name = original_name;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public Double getSalience() {
        return salience;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public void setSalience(Double salience) {
        this.salience = salience;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order name, type, salience, original_name must match the reads in the Parcel
        // constructor field for field, or every value after a mismatch lands in the wrong field.
        dest.writeString(name);
        dest.writeString(type);
        dest.writeDouble(salience);
        dest.writeString(original_name);
    }

    // Orders by salience, highest first
    @Override
    public int compareTo(EntitiesModel other) {
        // The arguments are swapped so that larger salience sorts first: this at 0.8 against other
        // at 0.3 runs compare(0.3, 0.8) = -1, which puts this earlier.
        return Double.compare(other.getSalience(), salience);
    }

    public EntitiesModel(JSONObject entityObj) {
        if (entityObj != null) {
            name = entityObj.optString("name");
            type = entityObj.optString("type");
            // optDouble yields NaN when "salience" is missing, and Double.compare ranks NaN above
            // every number, so such entities sort to the front.
            salience = entityObj.optDouble("salience");
            original_name = entityObj.optString("original_name");
        }
    }

    public EntitiesModel() {

    }

    public EntitiesModel(Parcel parcel) {
        name = parcel.readString();
        type = parcel.readString();
        salience = parcel.readDouble();
        original_name = parcel.readString();
    }

    public static final Parcelable.Creator<EntitiesModel> CREATOR = new Creator<EntitiesModel>() {
        @Override
        public EntitiesModel createFromParcel(Parcel source) {
            return new EntitiesModel(source);
        }

        @Override
        public EntitiesModel[] newArray(int size) {
            return new EntitiesModel[size];
        }
    };
}
