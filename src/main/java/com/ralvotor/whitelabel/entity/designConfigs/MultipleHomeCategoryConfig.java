/*
 * Reads the "categoryhome" section of a root config JSON into two lists. One holds category names
 * from "multi_cat". The other holds, for each "design.cat_arr" entry, a category id paired with a
 * HomeConfig built from the whole root object plus that entry's own "sections". A missing section
 * at any level leaves the matching list null rather than empty, so callers must null-check both
 * getters.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleHomeCategoryConfig {


    /**
     * Stays null unless "multi_cat" is an array. An empty array gives an empty list.
     */
    private ArrayList<String> multiCategoryList;
    ArrayList<MultiHomeModel> multiHomeModels;


    public MultipleHomeCategoryConfig(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject categoryHome = jsonObject.optJSONObject("categoryhome");
            if (categoryHome != null) {
                {
                    JSONArray multiCatArray = categoryHome.optJSONArray("multi_cat");
                    if (multiCatArray != null) {
                        multiCategoryList = new ArrayList<>();
                        for (int i = 0; i < multiCatArray.length(); i++) {
                            // Names are kept in array order, duplicates included.
                            String catName = multiCatArray.optString(i);
                            multiCategoryList.add(catName);
                        }
                    }
                }
                {
                    JSONObject designObj = categoryHome.optJSONObject("design");
                    if (designObj != null) {
                        JSONArray catArray = designObj.optJSONArray("cat_arr");
                        if (catArray != null) {
                            multiHomeModels = new ArrayList<>();
                            multiHomeModels.clear();
                            for (int i = 0; i < catArray.length(); i++) {
                                // Each entry is expected to be an object carrying "id" and
                                // "sections". A missing "sections" gives null, which is passed to
                                // HomeConfig as is.
                                JSONObject obj = catArray.optJSONObject(i);
                                String id = obj.optString("id");
                                JSONArray sections = obj.optJSONArray("sections");
                                // The full root jsonObject is passed, not categoryHome, so each
                                // HomeConfig can read root-level settings alongside its own
                                // sections.
                                HomeConfig homeConfig = new HomeConfig(context, jsonObject, sections);
                                MultiHomeModel multiHomeCategoryConfig = new MultiHomeModel(id, homeConfig);
                                multiHomeModels.add(multiHomeCategoryConfig);
                            }
                        }

                    }
                }
            }
        }
    }


    public ArrayList<String> getMultiCategoryList() {
        return multiCategoryList;
    }

    public ArrayList<MultiHomeModel> getMultiHomeModels() {
        return multiHomeModels;
    }

    /**
     * Pairs one category id with the HomeConfig built for it, in the same order as "cat_arr".
     */
    public static class MultiHomeModel {
        String catId;
        HomeConfig homeConfig;

        public MultiHomeModel(String catId, HomeConfig homeConfig) {
            setCatId(catId);
            setHomeConfig(homeConfig);
        }

        public String getCatId() {
            return catId;
        }

        public HomeConfig getHomeConfig() {
            return homeConfig;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public void setHomeConfig(HomeConfig homeConfig) {
            this.homeConfig = homeConfig;
        }
    }
}
