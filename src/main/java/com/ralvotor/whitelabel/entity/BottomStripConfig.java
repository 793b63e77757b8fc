/*
 * Builds a bottom strip's settings from JSON: an on/off status, a height, three colours parsed
 * into Android colour ints, and a list of BottomStripActions with one entry per array element,
 * which setBottomStripActions creates from the raw JSONArray.
 */
package com.ralvotor.whitelabel.entity;

import android.graphics.Color;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomStripConfig {
	
    private boolean status;

    private int backgroundColor;

    private int height;

    private int selectedColor;

    private int unselectedColor;

    private ArrayList<BottomStripActions> bottomStripActions;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean s) {
        this.status = s;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int bbc) {
        this.backgroundColor = bbc;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int bsc) {
        this.selectedColor = bsc;
    }

    public int getUnselectedColor() {
        return this.unselectedColor;
    }

    public void setUnselectedColor(int buc) {
        this.unselectedColor = buc;
    }

    public ArrayList<BottomStripActions> getBottomStripActions() {
        return this.bottomStripActions;
    }

    /**
     * Always installs a fresh list, empty when the array is null or has no elements; an element
     * that is not an object gives a BottomStripActions built from null, with its fields unset.
     */
    public void setBottomStripActions(JSONArray ba) {
        ArrayList<BottomStripActions> cSList = new ArrayList<>();
        if (ba != null && ba.length() > 0) {
            for (int i = 0; i < ba.length(); i++)
                cSList.add(new BottomStripActions(ba.optJSONObject(i)));
        }
        this.bottomStripActions = cSList;
    }

    public BottomStripConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Status is true only when "s" equals 1; a missing key reads as 0 and so gives false.
            setStatus((jsonObject.optInt("s") == 1));
            // Color.parseColor throws IllegalArgumentException for a missing or unparseable colour
            // string, so all three colour keys must hold valid colours or construction fails.
            setBackgroundColor(Color.parseColor(jsonObject.optString("bbc")));
            setHeight(jsonObject.optInt("h"));
            setSelectedColor(Color.parseColor(jsonObject.optString("bsc")));
            setUnselectedColor(Color.parseColor(jsonObject.optString("buc")));
            setBottomStripActions(jsonObject.optJSONArray("bottom_strip_actions"));
        } else {
            // On this path the action list stays null, so getBottomStripActions can return null.
            setStatus(false);
        }
    }

}
