/*
 * Describes a feed category that can be built by hand, from JSON or from a Parcel, and sorted by
 * its parent index. Every construction path except the Parcel one picks a display colour at random
 * from the colors array. writeToParcel and the Parcel constructor must keep the same field order,
 * because the values are read back by position.
 */
package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable, Comparable<Category> {
    public String categoryId;
    public String parentCid;
    public String Name;
    public String icon;
    public String type;
    public int postCount;
    /**
     * Defaults to 1 in the hand-built constructors; the JSON path reads it from "filter", with 1
     * as the fallback.
     */
    public int isApplyFilter = 1;
    public ArrayList<Category> subCategories;
    public String categoryColor;
    public String categoryBgColor;
    public String bgColor;
    public String link = "";
    public String topicArn = "";
    public String ytUrl = "";
    public Boolean isPlaylist = false;
    public int baseIndex = 0;
    public boolean isPersonalised = false;
    public boolean isMustRead = false;
    public String personalisedName;

    public Category() {
    }

    /**
     * postCount is fixed at 20 here and in the link and topicArn overloads; only the int overload
     * and the JSON and Parcel paths set another value.
     */
    public Category(String categoryId, String Name, String type) {
        this.categoryId = categoryId;
        this.Name = Name;
        this.type = type;
        this.postCount = 20;
        this.isApplyFilter = 1;

        Random rand = new Random();
        // colors is an instance field declared further down, but field initialisers run before the
        // constructor body, so it is already filled here; each call picks one of its 13 entries
        // with equal chance.
        int randomNum = rand.nextInt(colors.length);
        categoryColor = colors[randomNum];
    }

    public Category(String categoryId, String Name, String type, String icon, ArrayList<Category> subCategories, String link) {
        this.categoryId = categoryId;
        this.Name = Name;
        this.link = link;
        this.icon = icon;
        this.subCategories = subCategories;
        this.type = type;
        this.postCount = 20;
        this.isApplyFilter = 1;
        Random rand = new Random();
        int randomNum = rand.nextInt(colors.length);
        categoryColor = colors[randomNum];
    }

    public Category(String categoryId, String Name, String type, String icon, ArrayList<Category> subCategories, String link, String topicArn) {
        this.categoryId = categoryId;
        this.Name = Name;
        this.link = link;
        this.icon = icon;
        this.subCategories = subCategories;
        this.type = type;
        this.postCount = 20;
        this.isApplyFilter = 1;
        this.topicArn = topicArn;
        Random rand = new Random();
        int randomNum = rand.nextInt(colors.length);
        categoryColor = colors[randomNum];
    }

    public Category(String categoryId, String Name, String type, String icon, ArrayList<Category> subCategories, String link, int postCount) {
        this.categoryId = categoryId;
        this.Name = Name;
        this.link = link;
        this.icon = icon;
        this.subCategories = subCategories;
        this.type = type;
        this.postCount = postCount;
        this.isApplyFilter = 1;
        this.topicArn = "";
        Random rand = new Random();
        int randomNum = rand.nextInt(colors.length);
        categoryColor = colors[randomNum];
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Fields that are not parcelled,
     * such as parentCid, ytUrl, bgColor, isPlaylist and parentIndex, keep their initial values, so
     * parentIndex is null here and getParentIndex returns 0.
     */
    public Category(Parcel in) {
        categoryId = in.readString();
        Name = in.readString();
        icon = in.readString();
        type = in.readString();
        // readArrayList rebuilds the list written by writeList, using this class's loader so that
        // nested categories can be recreated through CREATOR.
        subCategories = in.readArrayList(Category.class.getClassLoader());
        categoryColor = in.readString();
        link = in.readString();
        topicArn = in.readString();
        postCount = in.readInt();
        isSelected = in.readByte() != 0;
        isMyFeed = in.readByte() != 0;
        isApplyFilter = in.readInt();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public String designType = "";
    private boolean isSelected;
    private boolean isMyFeed;

    /**
     * id, icon and type are each read first with getString, which throws JSONException when the
     * key is missing, and then fall back to "category_id", "category_icon" or "category_type". Any
     * other exception in the block sets categoryId to "-1" and leaves the later fields unset. A
     * null object leaves every field at its initial value.
     */
    public Category(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                try {
                    this.categoryId = jsonObject.getString("id");
                } catch (JSONException je) {
                    this.categoryId = jsonObject.optString("category_id");
                    je.printStackTrace();
                }
                this.Name = jsonObject.optString("name");
                try {
                    this.icon = jsonObject.getString("icon");
                } catch (Exception e) {
                    this.icon = jsonObject.optString("category_icon");
                    e.printStackTrace();
                }
                this.subCategories = new ArrayList<>();
                try {
                    this.type = jsonObject.getString("type");
                } catch (Exception e) {
                    this.type = jsonObject.optString("category_type");
                    e.printStackTrace();
                }
                this.isApplyFilter = jsonObject.optInt("filter", 1);
                this.parentCid = jsonObject.optString("p_cid");
                this.link = jsonObject.optString("webpage_link");
                Random rand = new Random();
                int randomNum = rand.nextInt(colors.length);
                this.categoryColor = colors[randomNum];
                this.postCount = jsonObject.optInt("post_count");
                // On this path parentIndex is never null, because optInt returns 0 when
                // "parent_index" is missing.
                this.parentIndex = jsonObject.optInt("parent_index");
                this.childeIndex = jsonObject.optInt("child_index");
                this.ytUrl = jsonObject.optString("yt_url", "");
                this.isPlaylist = jsonObject.optInt("is_playlist") == 1;

                // In dark mode bgColor is a fixed dark value instead of "category_bgcolor"; this
                // is decided once, at construction.
                if(Helper.getInstance().isDarkModeOn(WhitelabelApplication.getInstance().getApplicationContext())) {
                    bgColor = "#0f0d0b";
                } else {
                    bgColor = jsonObject.optString("category_bgcolor");
                }

            } catch (Exception e) {
                this.categoryId = "-1";
            }
        }
    }

    /**
     * Works like the JSON constructor but is stricter: a missing "id" throws JSONException to the
     * caller, no fallback keys are tried, and link is reset to empty.
     */
    private void getCatForHome(JSONObject jsonObject) throws JSONException {
        this.categoryId = jsonObject.getString("id");
        this.Name = jsonObject.optString("name");
        this.icon = jsonObject.optString("icon");
        this.subCategories = new ArrayList<>();
        this.type = jsonObject.optString("type");
        this.link = "";
        Random rand = new Random();
        int randomNum = rand.nextInt(colors.length);
        this.categoryColor = colors[randomNum];
        this.postCount = jsonObject.optInt("post_count");
    }

    public Integer parentIndex;
    public int childeIndex;

    public int getChildeIndex() {
        return childeIndex;
    }

    String[] colors = {"#F44336", "#D32F2F", "#E91E63", "#9C27B0", "#7B1FA2", "#673AB7", "#512DA8", "#1976D2", "#388E3C", "#00796B", "#5D4037", "#0097A7", "#455A64"};

    /**
     * Treats a null parentIndex as 0, which lets compareTo order categories that were built
     * without one.
     */
    public Integer getParentIndex() {
        return (parentIndex != null) ? parentIndex : 0;
    }

    public boolean isMyFeed() {
        return isMyFeed;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChildeIndex(int childeIndex) {
        this.childeIndex = childeIndex;
    }

    public void setMyFeed(boolean myFeed) {
        isMyFeed = myFeed;
    }

    public void setParentIndex(Integer parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(Name);
        dest.writeString(icon);
        dest.writeString(type);
        dest.writeList(subCategories);
        dest.writeString(categoryColor);
        dest.writeString(link);
        dest.writeString(topicArn);
        dest.writeInt(postCount);
        // Booleans are written as single bytes, 1 for true, and the Parcel constructor maps any
        // non-zero byte back to true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isMyFeed ? 1 : 0));
        dest.writeInt(isApplyFilter);
    }

    @Override
    public int compareTo(@NonNull Category compData) {
        // Sorts in ascending order of parent index, with null counting as 0: for indices 3 and
        // null the call is 3.compareTo(0), which is positive, so the null one sorts first.
        return this.getParentIndex().compareTo(compData.getParentIndex());
    }
}
