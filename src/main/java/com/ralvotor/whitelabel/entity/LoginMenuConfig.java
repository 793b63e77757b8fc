/*
 * Builds the login menu's appearance and buttons from config JSON. The constructor stores the
 * context before running the setters, because setBackgroundColor and setTitleFontColor ask Helper
 * whether dark mode is on. In dark mode they replace the configured colors with a black background
 * and white title text. Missing keys fall back to font size 16, an empty title and description,
 * and login type "default".
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.graphics.Color;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginMenuConfig {

    private boolean status;
    private String title, description, loginType;
    private int backgroundColor, titleFontSize, titleFontColor;
    /**
     * Read only by the two color setters; it stays null when the constructor gets no JSON.
     */
    private Context context;

    /**
     * Starts empty and is only ever replaced by a new list, so getBtnActions never returns null
     * after construction.
     */
    private ArrayList<BottomStripActions> btnActions = new ArrayList<>();

    public LoginMenuConfig(JSONObject object, Context context) {
        if (object != null) {
            this.context = context;
            setStatus(object.optInt("s") == 1 ? true : false);
            // A missing or invalid "bg" falls back to transparent, the field's unset value.
            int bgColor;
            try {
                bgColor = Color.parseColor(object.optString("bg"));
            } catch (IllegalArgumentException e) {
                bgColor = Color.TRANSPARENT;
            }
            setBackgroundColor(bgColor);
            setTitle(object.optString("t", ""));
            setTitleFontSize(object.optInt("t_fs", 16));
            setDescription(object.optString("des", ""));
            // "t_fc" defaults to black when absent; the setter may still override it for dark
            // mode.
            setTitleFontColor(Color.parseColor(object.optString("t_fc", "#000000")));
            setBtnActions(object.optJSONArray("btn"));
            setLoginType(object.optString("login_type", "default"));
        } else
            setStatus(false);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public ArrayList<BottomStripActions> getBtnActions() {
        return btnActions;
    }

    public String getDescription() {
        return description;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleFontColor() {
        return titleFontColor;
    }

    public int getTitleFontSize(){
        return titleFontSize;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Dark mode, or a failed mode check, gives black and discards the passed value. Otherwise the
     * passed color is kept, which is transparent when "bg" was unusable.
     */
    public void setBackgroundColor(int backgroundColor) {

        try {
            if(Helper.getInstance().isDarkModeOn(context))
                this.backgroundColor = Color.parseColor("#000000");
            else
                this.backgroundColor = backgroundColor;
        } catch (Exception e) {
            this.backgroundColor = Color.parseColor("#000000");
        }
      }

    /**
     * Replaces the list rather than appending to it. Each array entry becomes one
     * BottomStripActions in array order, and a null or empty array yields an empty list.
     */
    public void setBtnActions(JSONArray btnActionsArray) {
        ArrayList<BottomStripActions> bottomStripActionsArrayList = new ArrayList<>();
        if (btnActionsArray != null && btnActionsArray.length() > 0) {
            for (int indexVal = 0; indexVal < btnActionsArray.length(); indexVal++) {
                bottomStripActionsArrayList.add(new BottomStripActions(btnActionsArray.optJSONObject(indexVal)));
            }
        }
        this.btnActions = bottomStripActionsArrayList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Mirrors setBackgroundColor: dark mode or a failed mode check gives white, and otherwise the
     * passed color is kept.
     */
    public void setTitleFontColor(int titleFontColor) {
        try {
            if(Helper.getInstance().isDarkModeOn(context))
                this.titleFontColor = Color.parseColor("#FFFFFF");
            else
                this.titleFontColor = titleFontColor;
        } catch (Exception e) {
            this.titleFontColor = Color.parseColor("#FFFFFF");
        }
    }

    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
    }
}
