/*
 * Reads sub-menu styling from JSON, covering the background, text, highlighted-text and selector
 * colors plus font sizes and a height. The application context comes from WhitelabelApplication
 * and is used only to ask Helper whether dark mode is on. In dark mode every color is a fixed
 * value, whatever the JSON says. Every key falls back to a default when it is missing or of the
 * wrong type.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class SubMenuConfig {
    public String colorForSubMenu;
    public int fontSizeMobile;
    public int fontSizeTablet;
    public int height;
    public String colorForSubMenuText;
    public String highlightedSubMenuTextColor;
    public String colorForHorizontalDrawerSelector;


    /**
     * A null item makes every lookup throw, so each field takes its fallback: light-mode or
     * dark-mode colors, sizes 15 and 16, and height 50.
     */
    public SubMenuConfig(JSONObject item) {
        Context context = WhitelabelApplication.getInstance().getApplicationContext();
        try {
            if (Helper.getInstance().isDarkModeOn(context)){
                colorForSubMenu = "#121212";
            }else {
                colorForSubMenu = item.getString("mc");
            }
        } catch (Exception e) {
            if (Helper.getInstance().isDarkModeOn(context)){
                colorForSubMenu = "#121212";
            }else {
                colorForSubMenu = "#ffffff";
            }
        }
        try {
            fontSizeMobile =   item.getInt("fs");
        } catch (Exception e) {
            fontSizeMobile = 15;
        } try {
            // The tablet size reads the same fs key as the mobile size. The two differ, 15 against
            // 16, only when fs is missing.
            fontSizeTablet =   item.getInt("fs");
        } catch (Exception e) {
            fontSizeTablet = 16;
        }
        try {
            height = item.getInt("h");
        } catch (Exception e) {
            height = 50;
        }
        try {
            if (Helper.getInstance().isDarkModeOn(context)){
                colorForSubMenuText = "#FFFFFF";
            }else {
                // In light mode the text color falls back to black. The highlighted text color
                // below falls back to "#cccccc".
                colorForSubMenuText = item.getString("fc");
            }
        } catch (Exception e) {
            if (Helper.getInstance().isDarkModeOn(context)){
                colorForSubMenuText = "#FFFFFF";
            }else {
                colorForSubMenuText = "#000000";
            }
        }
        try {
            if (Helper.getInstance().isDarkModeOn(context)){
                highlightedSubMenuTextColor = "#FFFFFF";
            }else {
                highlightedSubMenuTextColor = item.getString("hfc");
            }
        } catch (Exception e) {
            if (Helper.getInstance().isDarkModeOn(context)){
                highlightedSubMenuTextColor = "#FFFFFF";
            }else {
                highlightedSubMenuTextColor = "#cccccc";
            }
        }
        try {
            if (Helper.getInstance().isDarkModeOn(context)){
                colorForHorizontalDrawerSelector = "#FFFFFF";
            }else {
                // In dark mode this is always white. In light mode the fallback is also "#ffffff",
                // so a missing smc gives white in both themes.
                colorForHorizontalDrawerSelector = item.getString("smc");
            }

        } catch (Exception e) {
            if (Helper.getInstance().isDarkModeOn(context)){
                colorForHorizontalDrawerSelector = "#ffffff";
            }else {
                colorForHorizontalDrawerSelector = "#ffffff";
            }
        }

    }
}
