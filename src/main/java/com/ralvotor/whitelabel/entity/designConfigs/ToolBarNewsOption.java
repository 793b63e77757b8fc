/*
 * Holds the toolbar news option read from a JSON object, with a default for each key that is
 * absent. A null object leaves every field at its Java default (null strings, false, 0), because
 * the constructor then reads nothing.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class ToolBarNewsOption {

    private String title;
    private boolean isUnreadNewsEnable;
    private String selectionBgColor;
    private String ipUrl;
    private int selLimit;

    public ToolBarNewsOption(JSONObject optionObj){
        if(optionObj != null){
            // Only the number 1 turns the unread-news flag on. Any other value of "s", or a
            // missing "s", leaves it false.
            isUnreadNewsEnable= optionObj.optInt("s",0) == 1;
            selectionBgColor=optionObj.optString("selection_bg","#000000");
            title=optionObj.optString("t","Article");
            ipUrl=optionObj.optString("ip_url","");
            // When "sel_limit" is absent the limit is 4.
            selLimit=optionObj.optInt("sel_limit",4);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isNewsEnable() {
        return isUnreadNewsEnable;
    }

    public void setUnreadNewsEnable(boolean unreadNewsEnable) {
        isUnreadNewsEnable = unreadNewsEnable;
    }

    public String getSelectionBgColor() {
        return selectionBgColor;
    }

    public void setSelectionBgColor(String selectionBgColor) {
        this.selectionBgColor = selectionBgColor;
    }

    public String getIpUrl() {
        return ipUrl;
    }

    public void setIpUrl(String ipUrl) {
        this.ipUrl = ipUrl;
    }

    public int getSelLimit() {
        return selLimit;
    }

    public void setSelLimit(int selLimit) {
        this.selLimit = selLimit;
    }
}
