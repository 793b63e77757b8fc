/*
 * Builds one home-feed section from a single entry of design.sections, using the full
 * configuration for design templates and resources. The constructor reads the entry's type,
 * display name and id, then picks a Category subclass by type. category_detail, horoscope,
 * my_feed, nativead and any unmatched type also get a SectionConfig from categorySection, which
 * looks up the entry's design name under design.category_designs. category_link, notification_hub,
 * my_section and greeting leave category null. The selected flag starts true and changes only
 * through its setter.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsForMeSection {

    public boolean isEnable = false;
    public String  sectionType;
    public String  sectionDisplayNameAtSettings;
    public int     sectionId;
    public SectionConfig categoryConfig;
    public Category category;
    public JSONObject value;
    private boolean isSectionSelected = true;

    /**
     * versiondb is the whole configuration that holds newsforme and resources; the map is passed
     * unchanged to each SectionConfig built here.
     */
    public NewsForMeSection(Context context, JSONObject section, JSONObject versiondb, HashMap<String,Integer>sectionDesignTypeHashMap) {

        JSONObject homeObject = new JSONObject();
        JSONObject designObject = new JSONObject();
        JSONObject resources = new JSONObject();

        // Each lookup may throw; a missing design entry leaves the design objects empty, so
        // later design lookups find nothing.
        try {
            homeObject = versiondb.getJSONObject("newsforme");
            designObject = homeObject.getJSONObject("design");
        } catch (Exception e) {

        }
        try {
            // A missing resources object likewise stays empty, and that empty object is what
            // CustomMiscCategory and SectionConfig then receive.
            resources = versiondb.getJSONObject("resources");
        } catch (Exception e) {

        }

        // A missing section_type matches no branch and falls to the final else, which builds an
        // E_PaperCategory.
        sectionType = section.optString("section_type");
        sectionDisplayNameAtSettings = section.optString("section_dn");
        // optInt gives 0 when sec_id is missing.
        sectionId = section.optInt("sec_id");

        if (sectionType.equalsIgnoreCase("category_detail")) {

            categoryConfig = categorySection(context, section, designObject, resources,sectionDesignTypeHashMap);
            try {
                // If "value" is missing, the exception is printed and category stays null,
                // although categoryConfig may already be set.
                this.category = new Category(section.getJSONObject("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (sectionType.equalsIgnoreCase("category_link")) {

        }else if (sectionType.equalsIgnoreCase("web_link")){
            category = new WebviewCategory(context, section, "web_link");
        } else if (sectionType.equalsIgnoreCase("epaper")) {
            category = new E_PaperCategory(context, section);
        } else if (sectionType.equalsIgnoreCase("livetv")) {
            category = new LiveTvCategory(context, section);
        } else if (sectionType.equalsIgnoreCase("notification_hub")) {

        } else if (sectionType.equalsIgnoreCase("my_section")) {

        } else if (sectionType.equalsIgnoreCase("radio")) {
            // radio also builds an E_PaperCategory.
            category = new E_PaperCategory(context, section);
        }else if (sectionType.equalsIgnoreCase("weather")){
          category = new WeatherCategory(context, section, "weather");
        }else if (sectionType.equalsIgnoreCase("bannerAd")){
          category = new BannerADCategory(context, section,"bannerAd");
        }else if (sectionType.equalsIgnoreCase("horoscope")){
            categoryConfig = categorySection(context, section, designObject, resources,sectionDesignTypeHashMap);
            category = new HoroscopeCategory(context, section,"horoscope");
        }
        else if(sectionType.equalsIgnoreCase("my_feed")){
            categoryConfig = categorySection(context, section, designObject, resources,sectionDesignTypeHashMap);
            category = new MyFeedCategory(context,section,"my_feed");
        }
        else if(sectionType.equalsIgnoreCase("cricket")){
            category = new CricketCategory(context,section,"cricket");
        }
        else if(sectionType.equalsIgnoreCase("polls")){
            category = new PollsCategory(context,section,"polls");
        }
        else if(sectionType.equalsIgnoreCase("user_rating")){
            category = new UserRatingCategory(context,section,sectionType);
        }
        else if(sectionType.equalsIgnoreCase("EpaperCategories_Collection")) {
            category = new EpaperCollectionCategory(context,section);
        }
        else if(sectionType.equalsIgnoreCase("customdouble")) {
            category = new CustomDoubleCategory(context,section,"customdouble");
        }
        else if(sectionType.equalsIgnoreCase("custom_misc")) {
            category = new CustomMiscCategory(context,section,resources);
        }
        else if (sectionType.equalsIgnoreCase("nativead")){
            categoryConfig = categorySection(context, section, designObject, resources,sectionDesignTypeHashMap);
            category = new NativeAdsCategory(context);
        }
        else if (sectionType.equalsIgnoreCase("custom_cat")){
            category = new CustomCategoryBanner(context, section);
        }else if (sectionType.equalsIgnoreCase("fabrication")){
            category = new FabricationCategory(context, section,sectionType);
        }else if (sectionType.equalsIgnoreCase("greeting")){
            // greeting sections get no category
        }
        else {//default as epaper category
            categoryConfig = categorySection(context, section, designObject, resources,sectionDesignTypeHashMap);
            category = new E_PaperCategory(context, section);
        }
        // Types without a category skip this, so designType is set only when a category exists.
        if (category!=null)
            category.designType = sectionType;
    }

    /**
     * Returns null when the entry has no design name, when category_designs or the named template
     * is missing, or when the design object is empty. Otherwise it builds a SectionConfig from
     * that template and the resources. For example, design "grid" with category_designs {"grid":
     * {...}} builds from that inner object.
     */
    private SectionConfig categorySection(Context context, JSONObject section, JSONObject designObject, JSONObject resources,HashMap<String,Integer>sectionDesignTypeHashMap) {

        SectionConfig sectionConfig = null;
        try {
            String sectionDesignName = section.optString("design");
            JSONObject categorySegmentDesign = null;
            // Skips the lookup when Helper.isNonEmpty rejects the design name.
            if (Helper.isNonEmpty(sectionDesignName)) {
                // When "category_designs" is absent, this call throws a JSONException, which the
                // catch below handles.
                categorySegmentDesign = designObject.getJSONObject("category_designs").getJSONObject(sectionDesignName);
            }

            if (categorySegmentDesign != null) {
                sectionConfig = new SectionConfig(context, categorySegmentDesign, resources,sectionDesignTypeHashMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sectionConfig;
    }

    /**
     * Replaces category once per subsection, so afterwards it holds the last subsection's
     * CustomDoubleCategory, and the method returns that last subsection object. An empty array
     * returns null and leaves category unchanged. Each category gets its subsection's own
     * section_type.
     */
    public JSONObject getCustomDoubleCat(Context context, JSONObject section){
        // a custom double category keeps its entries as subsections
        JSONArray jsonArray = section.optJSONArray("subsections");
        JSONObject jsonObject = null;
        for(int i=0;i<jsonArray.length();i++){
             jsonObject = jsonArray.optJSONObject(i);
            String type = jsonObject.optString("section_type");
              category = new CustomDoubleCategory(context,jsonObject,type);
        }
        return jsonObject;
    }

    public boolean isSectionSelected() {
        return isSectionSelected;
    }

    public void setSectionSelected(boolean sectionSelected) {
        isSectionSelected = sectionSelected;
    }
}
