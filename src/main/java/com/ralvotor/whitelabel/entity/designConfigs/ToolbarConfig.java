/*
 * Turns the "toolbar" block of a design config into public fields that hold colours, alignment,
 * font sizes, logo and type, plus the list of primary actions. Each key is read in its own
 * try/catch, so one bad or missing key only swaps in that field's default. Dark mode, checked
 * through the app-wide context, overrides several colours and chooses the dark logo. The primary
 * actions are parsed by ToolbarOrTabBarActions, and the list it returns is the same object that is
 * kept here.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolbarConfig {


    public String toolbarColor;
    public String logoAlign;
    public String categoryLabelFontColor;
    public String splashBg;
    public int isReload;
    public String toolbarType;
    public boolean showBannerLogoinAllScreen;
    public float categoryLabelFontSizeMobile;
    public float categoryLabelFontSizeTablet;
    public int btnRadius;
    public String iconsColor;
    public GradientConfig gradientConfig;
    public String appWideLogo;
    public String customToolbarColor;
    public ArrayList<ToolbarModel> toolbarModelArrayList;
    private ToolbarOrTabBarActions toolbarOrTabBarActions;

    /**
     * Reads the "toolbar" block of the design config. A missing block leaves toolbarObj null, and
     * most steps then fall back to their catch defaults, and the primary actions are left empty.
     */
    public ToolbarConfig(JSONObject object) {
        // Both values are replaced later in the constructor.
        btnRadius = 10;
        toolbarModelArrayList = new ArrayList<ToolbarModel>();
        JSONObject toolbarObj = object.optJSONObject("toolbar");
        // The context comes from the application singleton, so that singleton must exist before
        // this constructor runs.
        Context context = WhitelabelApplication.getInstance().getApplicationContext();
        try {
            // In dark mode "bg" is never read. If "splash_bg" is absent, the splash colour falls
            // back to the toolbar colour, whichever mode is on.
            if(Helper.getInstance().isDarkModeOn(context)){
                this.toolbarColor = "#121212";;
            }else {
                this.toolbarColor = toolbarObj.getString("bg");
            }
            this.splashBg = toolbarObj.optString("splash_bg",toolbarColor);
        } catch (Exception e) {
            // In light mode, a missing "bg" lands here and skips the "splash_bg" read. The splash
            // colour is then white even when "splash_bg" is present.
            this.toolbarColor = Helper.getInstance().isDarkModeOn(context)? "#121212" :"#FFFFFF";
            this.splashBg = this.toolbarColor;
        }
        try {
            this.customToolbarColor = toolbarObj.getString("custom_bg");
        } catch (Exception e) {
            this.customToolbarColor = "#000000";
        }
        try {
            this.logoAlign = toolbarObj.getString("logoAlign");
        } catch (Exception e) {
            this.logoAlign = "";
        }
        try {
            // optInt returns 10 for a missing value. The catch only runs when toolbarObj itself is
            // null.
            this.btnRadius = toolbarObj.optInt("e_btn_r",10);
        } catch (Exception e) {
            this.btnRadius = 10;
        }
        try {
            this.categoryLabelFontColor = Helper.getInstance().isDarkModeOn(context)? "#FFFFFF" :toolbarObj.getString("fc");
        } catch (Exception e) {
            this.categoryLabelFontColor = Helper.getInstance().isDarkModeOn(context)? "#FFFFFF" :"#000000";
        }
        if (Helper.getInstance().isDarkModeOn(context)) {
            this.iconsColor = "#FFFFFF";
        } else {
            try {
                this.iconsColor = toolbarObj.getString("ic");
            } catch (Exception e) {
                this.iconsColor = "#000000";
            }
        }
        try {
            this.showBannerLogoinAllScreen = Helper.isFlagEnabled(toolbarObj, "logo");
        } catch (Exception e) {
            this.showBannerLogoinAllScreen = false;
        }
        try {
            // In dark mode only "appwidelogodark" is tried. Without it the logo is empty, even if
            // "appwidelogo" exists.
            this.appWideLogo = Helper.getInstance().isDarkModeOn(context)? toolbarObj.getString("appwidelogodark") : toolbarObj.getString("appwidelogo");
        } catch (Exception e) {
            this.appWideLogo = "";
        }
        try{
            this.categoryLabelFontSizeMobile = toolbarObj.getInt("fs");
        } catch(Exception e) {
            this.categoryLabelFontSizeMobile = 16f;
        }
        try{
            this.toolbarType = toolbarObj.getString("type");
        } catch(Exception e) {
            this.toolbarType = "default";
        }
        try{
            this.isReload = toolbarObj.getInt("reload");
        } catch(Exception e) {
            this.isReload = 0;
        }

        try{
            // Tablet size reads the same "fs" key as mobile. The two sizes differ only when "fs"
            // is missing, giving 16 on mobile and 18 on tablet.
            this.categoryLabelFontSizeTablet = toolbarObj.getInt("fs");
        } catch(Exception e) {
            this.categoryLabelFontSizeTablet = 18f;
        }

        JSONObject  gradObj ;
        try{
            String gid = toolbarObj.optString("g");
            // The toolbar's "g" id is looked up in the root object's resources.gradients. If any
            // level is missing, an exception is thrown and the gradient becomes null.
            gradObj = object.optJSONObject("resources").optJSONObject("gradients").getJSONObject(gid);
            gradientConfig = new GradientConfig(gradObj);
        }catch (Exception ex){
            gradientConfig = null;
        }

        // This step has no try/catch, so the null check stands in for it. A missing block gives a
        // null array, which yields an empty action list.
        JSONArray jsonArray = toolbarObj != null ? toolbarObj.optJSONArray("primaryactions") : null;
        toolbarOrTabBarActions = new ToolbarOrTabBarActions(jsonArray);
        // This list is the same object that the actions instance holds. A change made through
        // either reference shows in both.
        toolbarModelArrayList = toolbarOrTabBarActions.getActionsModelArrayList();

    }

    public ToolbarOrTabBarActions getToolbarOrTabBarActions() {
        return toolbarOrTabBarActions;
    }

    public void setToolbarOrTabBarActions(ToolbarOrTabBarActions toolbarOrTabBarActions) {
        this.toolbarOrTabBarActions = toolbarOrTabBarActions;
    }


}
