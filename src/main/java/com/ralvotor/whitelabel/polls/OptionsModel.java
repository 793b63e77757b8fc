/*
 * Holds one answer option of a poll, filled either from a JSON object or from a Parcel. The JSON
 * constructor copies five string fields by key with optString, so a missing key gives an empty
 * string instead of an exception, and a null object leaves every field null. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel is read back by
 * position. CREATOR is what lets PollModel rebuild its option list.
 */
package com.ralvotor.whitelabel.polls;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OptionsModel implements Parcelable{

    String id;
    String value;
    String image;
    String voteCount;
    String votePercentage;


    OptionsModel(JSONObject pollOption){

        if (pollOption!=null){
            try {
                setId(pollOption.optString("id"));
                setValue(pollOption.optString("val"));
                setImage(pollOption.optString("img"));
                setVoteCount(pollOption.optString("vote_count"));
                setVotePercentage(pollOption.optString("vote_percentage"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public void setVotePercentage(String votePercentage) {
        this.votePercentage = votePercentage;
    }

    public String getVotePercentage() {
        return votePercentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is id, value, image, vote count, percentage. The Parcel constructor reads
        // in exactly this order, so a field added to one side must be added at the same place on
        // the other.
        dest.writeString(this.id);
        dest.writeString(this.value);
        dest.writeString(this.image);
        dest.writeString(this.voteCount);
        dest.writeString(this.votePercentage);
    }

    protected OptionsModel(Parcel in) {
        this.id = in.readString();
        this.value = in.readString();
        this.image = in.readString();
        this.voteCount = in.readString();
        this.votePercentage = in.readString();
    }

    public static final Creator<OptionsModel> CREATOR = new Creator<OptionsModel>() {
        @Override
        public OptionsModel createFromParcel(Parcel source) {
            return new OptionsModel(source);
        }

        @Override
        public OptionsModel[] newArray(int size) {
            return new OptionsModel[size];
        }
    };
}
