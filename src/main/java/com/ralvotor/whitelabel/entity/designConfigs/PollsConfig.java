/*
 * Parses a polls section into three enable flags, a display title and an optional list of gradient
 * colours, falling back per field when a value is missing.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.text.TextUtils;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class PollsConfig {
    private boolean isEnable;
    private boolean isCategoryPollEnable;
    private boolean isActivePollEnable;
    private String title;
    /**
     * Null when grad is missing or empty, so readers must check it.
     */
    public List<String> colorListGradient;
    /**
     * A null jsonObject still yields a usable object: the title falls back to "Polls" and
     * colorListGradient stays null, because those calls throw and are caught.
     */
    public PollsConfig(JSONObject jsonObject) {
        try {
            setEnable(Helper.isFlagEnabled(jsonObject,"s"));

        } catch (Exception ex) {
            setEnable(false);
        }
        try {
            setCategoryPollEnable(Helper.isFlagEnabled(jsonObject,"isCategoryPolls"));
        } catch (Exception ex) {
            setCategoryPollEnable(false);
        }
        try {
            setActivePollEnable(Helper.isFlagEnabled(jsonObject,"active"));
        } catch (Exception ex) {
            setActivePollEnable(false);
        }
        try {
            setTitle(jsonObject.getString("t"));
        } catch (Exception ex) {
            setTitle("Polls");
        }
        try{
            String grad = jsonObject.optString("grad");
            // The split strips whitespace around commas, so "#111 , #222" becomes ["#111",
            // "#222"]; Arrays.asList returns a fixed-size list, so adding or removing entries
            // throws.
            if(grad != null && !TextUtils.isEmpty(grad)){
                colorListGradient = Arrays.asList(grad.split("\\s*,\\s*"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
    public boolean isCategoryPollEnable() {
        return isCategoryPollEnable;
    }

    public void setCategoryPollEnable(boolean categoryPollEnable) {
        isCategoryPollEnable = categoryPollEnable;
    }
    public boolean isActivePollEnable() {
        return isActivePollEnable;
    }

    public void setActivePollEnable(boolean activePollEnable) {
        isActivePollEnable = activePollEnable;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
