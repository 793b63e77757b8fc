/*
 * Parcelable holder for one notification topic, with its topic ARN, name, id, icon and an enabled
 * flag. An instance is built from a JSON object, or rebuilt from a Parcel through CREATOR, which
 * reads the fields in the same order that writeToParcel writes them.
 */
package com.ralvotor.whitelabel.awsPush;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CategoryBasedNotificationModel implements Parcelable {

    private String topicArn;
    private String name;
    private String id;
    private String icon;
    private boolean notificationEnabled;


    public String getName() {
        return name;
    }


    public String getTopicArn() {
        return topicArn;
    }


    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }


    public boolean getNotificationEnabled() {
        return notificationEnabled;
    }


    /**
     * The write order must match the read order in the Parcel constructor; changing one without
     * the other mixes up the fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicArn);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(icon);
        // A boolean is written as a byte, 1 for true and 0 for false, and read back as true for
        // any nonzero value.
        dest.writeByte((byte) (notificationEnabled ? 1 : 0));
    }


    protected CategoryBasedNotificationModel(Parcel in) {
        topicArn = in.readString();
        name = in.readString();
        id = in.readString();
        icon = in.readString();
        notificationEnabled = in.readByte() != 0;

    }

    public static final Creator<CategoryBasedNotificationModel> CREATOR = new Creator<CategoryBasedNotificationModel>() {
        @Override
        public CategoryBasedNotificationModel createFromParcel(Parcel in) {
            return new CategoryBasedNotificationModel(in);
        }

        @Override
        public CategoryBasedNotificationModel[] newArray(int size) {
            return new CategoryBasedNotificationModel[size];
        }
    };

    /**
     * With a null object every field stays null or false; missing keys give "" from optString and
     * false from optBoolean.
     */
    public CategoryBasedNotificationModel(JSONObject obj) {
        if (obj != null) {
            notificationEnabled = obj.optBoolean("notification_enabled");
            topicArn = obj.optString("topic_arn");
            icon = obj.optString("icon");
            name = obj.optString("name");
            id = obj.optString("id");
        }
    }

    public int describeContents() {
        return 0;
    }
}
