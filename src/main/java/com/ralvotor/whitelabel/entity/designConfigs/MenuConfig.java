/*
 * Builds the whole menu styling from the "menu" object of a root config JSON: menu type, font
 * sizes, colors, sub-menu, bottom bar, tab bar actions, gradient, bottom strip and login menu.
 * Most values are read with getString or getInt inside try blocks whose catch supplies a default,
 * and several defaults chain to values set earlier, so the order of reads matters. With dark mode
 * on, the menu, text, horizontal menu, highlight and bottom bar colors are fixed values and the
 * JSON is not consulted for them. The gradient comes from the root object's "resources" section
 * rather than from the menu.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.google.gson.Gson;
import com.ralvotor.whitelabel.entity.BottomStripConfig;
import com.ralvotor.whitelabel.entity.LoginMenuConfig;
import com.ralvotor.whitelabel.entity.ToolbarModel;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuConfig {

    public String type;
    public boolean showAllCat;
    public int fontSizeMobile,fontSizeTablet,logo,height;
    public boolean isSubMenuAsTabsEnabled,opinionImage;
    public String colorForMenu,colorForMenuText,colorForHorizontalMenu,colorForDrawerSelector,colorForHorizontalDrawerSelector,texGravity;
    public String horizontalMenuTextColor,highlightedMenuTextColor,horizontalMenuSelectedTextColor;
    private int bottomBarheight;
    public PromotionConfig promotion;
    private ToolbarOrTabBarActions toolbarOrTabBarActions;
    public ArrayList<ToolbarModel> tabBarModelArrayList = new ArrayList<>();
    public SubMenuConfig subMenuConfig;
    public GradientConfig gradientConfig;
    public LoginMenuConfig loginMenuConfig;
    public BottomStripConfig bottomStripConfig;
    public int horizontalMenuTextSize;
    public String bottomBackgroundColor, bottomSelectedIconColor, bottomUnselectedIconColor;

    public MenuConfig(Context context, JSONObject jsonObject){

        // A "menu" object is required. The reads placed outside try blocks below, such as
        // "horiz_fs" and "bbh", dereference menuObject directly.
        JSONObject menuObject = jsonObject.optJSONObject("menu");
        try {
            // Gson deserializes the promotion object's JSON text. If "promotion" is missing, the
            // exception is swallowed and promotion stays null.
            promotion = new Gson().fromJson(String.valueOf(menuObject.getJSONObject("promotion")), PromotionConfig.class);
        } catch (Exception e) {
        }
        try{
            type = menuObject.getString("type");
        }
        catch (Exception e){
            type = "LeftSlidingMenuDrawer";
        }
        try{
            showAllCat = menuObject.getInt("s_all")==1;
        }
        catch (Exception e){
            showAllCat = false;
        }
        try{
            // "opinion_image" defaults to 1 when absent, so opinionImage is true unless the key
            // holds a different number.
            opinionImage = menuObject.optInt("opinion_image",1)==1;
        }
        catch (Exception e){
            opinionImage = false;
        }
        try{
            JSONObject obj = menuObject.getJSONObject("submenu");
            // The sub-menu tabs flag comes from submenu.s. A missing "submenu" object makes it
            // false.
            isSubMenuAsTabsEnabled = Helper.isFlagEnabled(obj,"s");
        }
        catch (Exception e){
            isSubMenuAsTabsEnabled = false;
        }
        // type is never null here, because getString either returns a value or the catch sets
        // "LeftSlidingMenuDrawer". TopTabsPagerMenu forces tabs on whatever the flag says.
        if (type.equalsIgnoreCase("TopTabsPagerMenu")){
            isSubMenuAsTabsEnabled = true; // override
        }
        try{
            // Both font sizes read the same "fs" key, so when it is present they are equal. Mobile
            // gets 15 and tablet gets 16 only when "fs" is missing.
            fontSizeMobile = menuObject.getInt("fs");
        }
        catch (Exception e){
            fontSizeMobile = 15;
        }
        try{
            fontSizeTablet = menuObject.getInt("fs");
        }
        catch (Exception e){
            fontSizeTablet = 16;
        }
        try{
            logo = menuObject.getInt("logo");
        }
        catch (Exception e){
            logo = 0;
        }

        //Logic for Dark and Brightness Mode
        try{
            if (Helper.getInstance().isDarkModeOn(context)) {
                colorForMenu = "#121212";
            } else {
                // getString throws for a missing "mc", so the catch default of "#ffffff" is
                // taken in that case.
                colorForMenu = menuObject.getString("mc");
            }
        }
        catch (Exception e){
            if (Helper.getInstance().isDarkModeOn(context)) {
                colorForMenu = "#121212";
            } else {
                colorForMenu = "#ffffff";
            }
        }
        try{
            if (Helper.getInstance().isDarkModeOn(context)) {
                colorForMenuText = "#FFFFFF";
            } else {
                // In light mode a missing "fc" falls to the catch, which gives "#000000".
                colorForMenuText = menuObject.getString("fc");
            }
        }
        catch (Exception e){
            if (Helper.getInstance().isDarkModeOn(context)) {
                colorForMenuText = "#FFFFFF";
            } else {
                colorForMenuText = "#000000";
            }
        }
        try{
            // The drawer selector color has no dark-mode override and defaults to "#888888".
            colorForDrawerSelector = menuObject.getString("smc");
        }
        catch (Exception e){
            colorForDrawerSelector = "#888888";
        }
        try{
            texGravity = menuObject.getString("tgravity");
        }
        catch (Exception e){
            texGravity = "";
        }
        //Logic for Dark and Brightness Mode
        try{
            if (Helper.getInstance().isDarkModeOn(context)) {
                colorForHorizontalMenu = "#121212";
            } else {
                colorForHorizontalMenu = menuObject.getString("horiz_mc");
            }
        }
        catch (Exception e){
            if (Helper.getInstance().isDarkModeOn(context)) {
                colorForHorizontalMenu = "#121212";
            } else {
                // The horizontal menu falls back to colorForMenu, so that must be set first. For
                // example, light mode with "mc":"#ff0000" and no "horiz_mc" gives "#ff0000".
                colorForHorizontalMenu = colorForMenu;
            }
        }
        try{
            height = menuObject.getInt("h");
        }
        catch (Exception e){
            height = 50;
        }
        //Logic for Dark and Brightness Mode
        try{
            if (Helper.getInstance().isDarkModeOn(context)) {
                horizontalMenuTextColor = "#FFFFFF";
            } else {
                horizontalMenuTextColor = menuObject.getString("horiz_fc");
            }
        }
        catch (Exception e){
            if (Helper.getInstance().isDarkModeOn(context)) {
                horizontalMenuTextColor = "#FFFFFF";
            } else {
                // Falls back to colorForMenuText in the same way, which is "#000000" when neither
                // "fc" nor "horiz_fc" is present.
                horizontalMenuTextColor = colorForMenuText;
            }
        }

        // Horizontal menu text size falls back to the mobile font size
        int defaultTextSize = menuObject.optInt("horiz_fs", fontSizeMobile);
        horizontalMenuTextSize = defaultTextSize;

        try{
            colorForHorizontalDrawerSelector = menuObject.getString("horiz_smc");
        }
        catch (Exception e){
            // Falls back to colorForDrawerSelector, giving "#888888" when neither "smc" nor
            // "horiz_smc" exists.
            colorForHorizontalDrawerSelector = colorForDrawerSelector;
        }
        try{
            if (Helper.getInstance().isDarkModeOn(context)) {
                highlightedMenuTextColor = "#FFFFFF";
            } else {
                // optString does not throw, so in light mode a missing "hfc" yields "" here rather
                // than through the catch.
                highlightedMenuTextColor = menuObject.optString("hfc");
            }
        }
        catch (Exception e){
            if (Helper.getInstance().isDarkModeOn(context)) {
                highlightedMenuTextColor = "#FFFFFF";
            } else {
                highlightedMenuTextColor = "";
            }
        }
        try{
            if (Helper.getInstance().isDarkModeOn(context)) {
                horizontalMenuSelectedTextColor = "#FFFFFF";
            } else {
                horizontalMenuSelectedTextColor = menuObject.getString("horiz_hfc");
            }
        }
        catch (Exception e){
            if (Helper.getInstance().isDarkModeOn(context)) {
                horizontalMenuSelectedTextColor = "#FFFFFF";
            } else {
                // Falls back to highlightedMenuTextColor, which may be "".
                horizontalMenuSelectedTextColor = highlightedMenuTextColor;
            }
        }
        try {
            // subMenuConfig is null whenever "submenu" is absent, so callers must check it before
            // use.
            subMenuConfig = new SubMenuConfig(menuObject.getJSONObject("submenu"));
        } catch (Exception e) {
            subMenuConfig = null;
        }

        //Logic for Dark and Brightness Mode
        if (Helper.getInstance().isDarkModeOn(context)) {
            // Dark mode overrides all three bottom bar colors. In light mode the defaults are
            // "#000000" background, "#cccccc" selected and "#ffffff" unselected.
            bottomBackgroundColor = "#121212";
            bottomSelectedIconColor = "#FFFFFF";
            bottomUnselectedIconColor = "#FFFFFF";
        } else {
            bottomBackgroundColor = menuObject.optString("bbc", "#000000");
            bottomSelectedIconColor = menuObject.optString("bsc", "#cccccc");
            bottomUnselectedIconColor = menuObject.optString("buc", "#ffffff");
        }
        bottomBarheight = menuObject.optInt("bbh",50);

        // optJSONArray gives null when "tabbaractions" is absent, and that null is passed on as
        // is. The list field initialized at its declaration is replaced by whatever the actions
        // object returns.
        JSONArray tabBarActionsArray = menuObject.optJSONArray("tabbaractions");
        toolbarOrTabBarActions = new ToolbarOrTabBarActions(tabBarActionsArray);
        tabBarModelArrayList = toolbarOrTabBarActions.getActionsModelArrayList();

        try {
            // "g" names an entry under the root's resources.gradients; for example, "g":"main"
            // selects resources.gradients.main. A missing resources, gradients or entry throws,
            // which sets gradientConfig to null.
            String gKey = menuObject.optString("g");
            JSONObject gradients = jsonObject.optJSONObject("resources").optJSONObject("gradients");
            gradientConfig = new GradientConfig(gradients.getJSONObject(gKey));
        } catch (Exception e) {
            gradientConfig = null;
        }

        // Both objects are always built, even when optJSONObject returns null for a missing key.
        bottomStripConfig = new BottomStripConfig(menuObject.optJSONObject("bottom_strip"));
        loginMenuConfig = new LoginMenuConfig(menuObject.optJSONObject("login_menu"), context);
    }

    public int getBottomBarheight() {
        return bottomBarheight;
    }

    public ToolbarOrTabBarActions getToolbarOrTabBarActions() {
        return toolbarOrTabBarActions;
    }

    public void setToolbarOrTabBarActions(ToolbarOrTabBarActions toolbarOrTabBarActions) {
        this.toolbarOrTabBarActions = toolbarOrTabBarActions;
    }
}
