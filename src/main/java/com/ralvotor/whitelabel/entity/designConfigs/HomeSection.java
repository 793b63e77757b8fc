/*
 * Wraps one entry of the home sections array. It reads the entry's section_type, builds a
 * type-specific Category and, for some types, a SectionConfig from the matching named design under
 * home.design.category_designs. HomeConfig creates one for each section and keeps it only when its
 * own type switch also produced a Category. The category built here is therefore a separate object
 * from the one in HomeConfig's category list. getCustomDoubleCat is a separate helper that
 * rebuilds category from a subsections array.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;
import android.util.Log;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.multilivetv.MultipleLiveTVCategory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSection {
    public boolean isEnable = false;
    /**
     * Read from section_type; the constructor's type switch compares it ignoring case.
     */
    public String sectionType;
    /**
     * Set by HomeConfig when an earlier section has the same category id; it stays false
     * otherwise.
     */
    public boolean isAnyCategoryIsRepeated;
    public JSONObject value;
    /**
     * Set only for the types that call categorySection. It is null for all other types, and also
     * when the named design is not found.
     */
    public SectionConfig categoryConfig;
    public Category category;

    /**
     * jHomeConfig is the object HomeConfig parsed, either home or categoryhome. adResources is
     * read only for ad_carousal sections.
     */
    public HomeSection(Context context, JSONObject categorySection, JSONObject config,HashMap<String,Integer> sectionDesignTypeHashMap,JSONObject jHomeConfig,JSONObject adResources) {

        JSONObject homeCategory = new JSONObject();
        JSONObject homeDesign = new JSONObject();
        JSONObject resources = new JSONObject();
        try {
            // A null jHomeConfig falls back to config.home. If a lookup fails, the objects it
            // would fill stay empty JSON objects.
            if(jHomeConfig == null)
                homeCategory = config.getJSONObject("home");
            else
                homeCategory = jHomeConfig;

            homeDesign = homeCategory.getJSONObject("design");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing resources key leaves an empty object, and custom_misc and multi_tv
            // sections then receive that empty object.
            resources = config.getJSONObject("resources");
        } catch (Exception e) {
            e.printStackTrace();
        }






        try {
            sectionType = categorySection.getString("section_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These three types read value as a plain Category; a missing value leaves category null.
        if (sectionType.equalsIgnoreCase("category_detail") || sectionType.equalsIgnoreCase("must_read_section") || sectionType.equalsIgnoreCase("trending_section")) {
            categoryConfig = categorySection(context, categorySection, homeDesign, resources,sectionDesignTypeHashMap);
            try {
                category = new Category(categorySection.getJSONObject("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(sectionType.equalsIgnoreCase("category_link"))
        {

        }

        else if(sectionType.equalsIgnoreCase("web_link"))
        {
            this.category = new WebviewCategory(context,categorySection,"web_link");
        }

        else if(sectionType.equalsIgnoreCase("epaper"))
        {
            this.category = new E_PaperCategory(context,categorySection);

        }
        else if(sectionType.equalsIgnoreCase("unread_articles"))
        {
            this.category = new E_PaperCategory(context,categorySection);
        }
        else if(sectionType.equalsIgnoreCase("location_news"))
        {
            this.category = new E_PaperCategory(context,categorySection);
        }

        else if(sectionType.equalsIgnoreCase("livetv"))
        {
            this.category = new LiveTvCategory(context,categorySection);

        }
        else if(sectionType.equalsIgnoreCase("notification_hub") || sectionType.equalsIgnoreCase("my_section"))
        {
        }
        else if(sectionType.equalsIgnoreCase("radio"))
        {
            this.category = new E_PaperCategory(context,categorySection);
        }
        else if(sectionType.equalsIgnoreCase("weather"))
        {
            this.category = new WeatherCategory(context,categorySection,"weather");
        }
        else if(sectionType.equalsIgnoreCase("bannerAd"))
        {
            this.category = new BannerADCategory(context,categorySection,"bannerAd");
        }
        else if(sectionType.equalsIgnoreCase("personalised_section"))
        {
            categoryConfig = categorySection(context, categorySection, homeDesign, resources,sectionDesignTypeHashMap);
            this.category = new PersonalizedCategory(context,categorySection,"personalised_section");
        }
        else if(sectionType.equalsIgnoreCase("horoscope"))
        {
            categoryConfig = categorySection(context, categorySection, homeDesign, resources,sectionDesignTypeHashMap);
            this.category = new HoroscopeCategory(context,categorySection,"horoscope");
        }
        else if(sectionType.equalsIgnoreCase("my_feed"))
        {
            categoryConfig = categorySection(context, categorySection, homeDesign, resources,sectionDesignTypeHashMap);
            this.category = new MyFeedCategory(context,categorySection,"my_feed");
        }
        else if(sectionType.equalsIgnoreCase("cricket"))
        {
            this.category = new CricketCategory(context,categorySection,"cricket");
        }
        else if(sectionType.equalsIgnoreCase("polls"))
        {
            this.category = new PollsCategory(context,categorySection,"polls");
        }
        else if(sectionType.equalsIgnoreCase("user_rating"))
        {
            this.category = new UserRatingCategory(context,categorySection,sectionType);
        }
        else if(sectionType.equalsIgnoreCase("live_tv"))
        {
            categoryConfig = categorySection(context, categorySection, homeDesign, resources,sectionDesignTypeHashMap);
            this.category = new LiveTvCategory(context,categorySection);
        }
        else if(sectionType.equalsIgnoreCase("EpaperCategories_Collection"))
        {
            categoryConfig = categorySection(context, categorySection, homeDesign, resources,sectionDesignTypeHashMap);
            this.category = new EpaperCollectionCategory(context,categorySection);
        }
        else if(sectionType.equalsIgnoreCase("customdouble"))
        {
            this.category = new CustomDoubleCategory(context,categorySection,"customdouble");
        }
        else if(sectionType.equalsIgnoreCase("custom_misc"))
        {
            this.category = new CustomMiscCategory(context,categorySection,resources);
        }
        else if(sectionType.equalsIgnoreCase("multi_tv"))
        {
            this.category = new MultipleLiveTVCategory(context,categorySection,resources);

        }
        else if(sectionType.equalsIgnoreCase("nativead"))
        {
            categoryConfig = categorySection(context, categorySection, homeDesign, resources,sectionDesignTypeHashMap);
            this.category = new NativeAdsCategory(context);
        }
        else if(sectionType.equalsIgnoreCase("ad_carousal")){
            categoryConfig = categorySection(context,categorySection,homeDesign,resources,sectionDesignTypeHashMap);
            // Looks up an ad resource keyed by the section's name. optString gives an empty name
            // when name is missing, and optJSONObject gives null when nothing matches;
            // NativeAdsCategory receives that null.
            JSONObject adResource = adResources.optJSONObject(categorySection.optString("name"));
            this.category = new NativeAdsCategory(context,adResource);
        }
        else if(sectionType.equalsIgnoreCase("custom_cat"))
        {
            this.category = new CustomCategoryBanner(context,categorySection);
        }
        else if(sectionType.equalsIgnoreCase("fabrication"))
        {
            this.category = new FabricationCategory(context,categorySection,sectionType);
        }
        else if(sectionType.equalsIgnoreCase("firework_video"))
        {
            categoryConfig = categorySection(context, categorySection, homeDesign, resources,sectionDesignTypeHashMap);
            this.category = new FireworkConfig(context,categorySection,sectionType);
        }
        else
        {
            // Any type not listed here gets an E_PaperCategory. That includes types HomeConfig
            // handles separately, such as unread_section and web_series.
            this.category = new E_PaperCategory(context,categorySection);
        }






        // Types that build nothing, such as category_link, notification_hub and my_section, leave
        // category null.
        if(category != null)
        {
            category.designType = sectionType;
        }
    }

    // get category section detail from home category
    private SectionConfig categorySection(Context context, JSONObject categorySection, JSONObject design, JSONObject resources,HashMap<String,Integer> sectionDesignTypeHashMap) {
        // The section's design string names an entry in design.category_designs; a section with
        // design big, for example, looks up category_designs.big. A missing design key or entry
        // throws a JSONException, and the method then returns null.
        String name;
        try {
            name = categorySection.getString("design");

            JSONObject section = design.getJSONObject("category_designs").getJSONObject(name);
            Log.d("CategoryDesign",section.toString());

            return new SectionConfig(context, section, resources,sectionDesignTypeHashMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each subsection overwrites category, so only the last subsection's CustomDoubleCategory
     * remains, and that subsection's JSON is returned. With zero subsections, category is left as
     * it was and null is returned.
     */
    public JSONObject getCustomDoubleCat(Context context, JSONObject categorySection)
    {
        JSONObject jsonObject = null;

        JSONArray subSections = categorySection.optJSONArray("subsections");
        for (int i = 0; i < subSections.length(); i++) {
            jsonObject = subSections.optJSONObject(i);
            String sectionType = jsonObject.optString("section_type");
            category = new CustomDoubleCategory(context,jsonObject,sectionType);
        }
        return jsonObject;
    }

}
