/*
 * Parses an other-category block into one OtherConfigModel per entry of its sections array, plus a
 * parallel list of their category ids. The constructor reads the enable flag, the array and the
 * cat_designs templates, and hands each entry, together with the templates and resources, to
 * OtherConfigModel.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherCategoryConfig {
   public SectionConfig otherCategoryConfigDesign;
    public boolean isOtherCatEnable; // false default
    public JSONArray sections;

    public ArrayList<OtherConfigModel> otherConfigModelList=new ArrayList<>();

    public ArrayList<String> catIdList=new ArrayList<>();

    public OtherCategoryConfig( Context context, JSONObject otherCategorySection, JSONObject resources) {
        JSONObject otherCatDesign;
        if (otherCategorySection != null) {
            try {
                otherConfigModelList.clear();
                catIdList.clear();
                isOtherCatEnable = otherCategorySection.optBoolean("s");
                sections = otherCategorySection.optJSONArray("sections");
                otherCatDesign = otherCategorySection.optJSONObject("cat_designs");
                JSONObject otherCatObjects;
                // If sections is absent this call throws, the exception is printed, and both lists
                // stay empty. A null argument skips everything and leaves isOtherCatEnable false.
                // Otherwise catIdList shares indexes with otherConfigModelList.
                int length = sections.length();
                for (int i = 0; i < length; i++) {
                    otherCatObjects = sections.optJSONObject(i);
                    OtherConfigModel otherConfigModel = new OtherConfigModel(context,otherCatObjects,otherCatDesign,resources);
                    otherConfigModelList.add(otherConfigModel);
                    catIdList.add(otherConfigModel.getCateId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
