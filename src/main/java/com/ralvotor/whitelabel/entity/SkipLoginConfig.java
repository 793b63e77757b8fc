/*
 * Holds the skip-login option's status, text color and text size, built from JSON or rebuilt from
 * a Parcel via CREATOR. writeToParcel and the protected Parcel constructor must keep the same
 * order: status byte, color string, size int.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SkipLoginConfig implements Parcelable {
    private boolean status;
    private String textColor = "";
    private int textSize;

    public static final Creator<SkipLoginConfig> CREATOR = new Creator<SkipLoginConfig>() {
        @Override
        public SkipLoginConfig createFromParcel(Parcel in) {
            return new SkipLoginConfig(in);
        }

        @Override
        public SkipLoginConfig[] newArray(int size) {
            return new SkipLoginConfig[size];
        }
    };

    /**
     * Only a null object gets "#000000" and 14; a non-null object missing "tc" or "ts" gets "" and
     * 0.
     */
    public SkipLoginConfig(JSONObject jsonObject) {
        if(jsonObject!=null){
            setStatus(jsonObject.optInt("s")==1);
            setTextColor(jsonObject.optString("tc"));
            setTextSize(jsonObject.optInt("ts"));
        }else {
            setStatus(false);
            setTextColor("#000000");
            setTextSize(14);
        }
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes in as one byte, 1 for true and 0 for false; the Parcel constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(textColor);
        dest.writeInt(textSize);
    }

    protected SkipLoginConfig(Parcel in) {
        status = in.readByte() != 0;
        textColor = in.readString();
        textSize = in.readInt();
    }
}
