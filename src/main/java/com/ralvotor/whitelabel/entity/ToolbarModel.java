/*
 * Describes one toolbar entry: display strings, a menu id, a sort order, a category link, a native
 * flag, a web link and a list of sub-actions. The sub-actions arrive as a raw JSONArray through
 * setSubAction, which stores the array and immediately parses each element into a
 * SubActionsToolbarModel. The raw array and the parsed list therefore match only when both are set
 * through that method. Several values are public fields that also have getters and setters, so
 * both routes reach the same state.
 */
package com.ralvotor.whitelabel.entity;

import java.util.ArrayList;

import org.json.JSONArray;

public class ToolbarModel {
    public String key, action, icon, iconDark, title, toolTipMessage;
    public int menuId;
    public int order;
    private ArrayList<SubActionsToolbarModel> subActionsToolbarModel;
    private JSONArray subAction;
    public Category toolbarCatObject;
    private int isNative;

    private String webLink;

    /**
     * Always builds a fresh list and replaces the previous one, so repeated calls do not
     * accumulate entries; a null or empty array yields an empty list rather than null.
     */
    private void parseSubAction(JSONArray subActionsJsonArray){
        ArrayList<SubActionsToolbarModel> subActionsToolbarModelList =new ArrayList<>();
        if (subActionsJsonArray != null && subActionsJsonArray.length() > 0) {
            for (int j = 0; j < subActionsJsonArray.length(); j++) {
                // optJSONObject returns null for an element that is not a JSON object, and that
                // null is passed on to the SubActionsToolbarModel constructor.
                subActionsToolbarModelList.add(new SubActionsToolbarModel(subActionsJsonArray.optJSONObject(j)));
            }
        }
        setSubActionsToolbarModel(subActionsToolbarModelList);
    }


    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconDark() {
        return iconDark;
    }

    public int getIsNative() {
        return isNative;
    }

    public String getKey() {
        return key;
    }

    public int getMenuId() {
        return menuId;
    }

    public int getOrder() {
        return order;
    }

    public JSONArray getSubAction() {
        return subAction;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up here; it is null until
     * setSubAction or setSubActionsToolbarModel runs.
     */
    public ArrayList<SubActionsToolbarModel> getSubActionsToolbarModel() {
        return subActionsToolbarModel;
    }

    public String getTitle() {
        return title;
    }

    public String getToolTipMessage() {
        return toolTipMessage;
    }

    public Category getToolbarCatObject() {
        return toolbarCatObject;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconDark(String iconDark) {
        this.iconDark = iconDark;
    }

    public void setIsNative(int isNative) {
        this.isNative = isNative;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSubAction(JSONArray subAction) {
        this.subAction = subAction;
        parseSubAction(subAction);
    }

    /**
     * Replaces the parsed list directly and leaves the raw subAction array as it was.
     */
    public void setSubActionsToolbarModel(ArrayList<SubActionsToolbarModel> subActionsToolbarModel) {
        this.subActionsToolbarModel = subActionsToolbarModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToolTipMessage(String toolTipMessage) {
        this.toolTipMessage = toolTipMessage;
    }

    public void setToolbarCatObject(Category toolbarCatObject) {
        this.toolbarCatObject = toolbarCatObject;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }
}
