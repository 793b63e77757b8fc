/*
 * Turns the "value" object of a banner section's JSON into a Category tree and keeps it in
 * customCatObj, after the BannerCategory superclass has been given the same JSON and this class's
 * name. getCatObject first reads the top-level category fields. It then collects the visible
 * entries of "sub_category" as child Category objects that have no children of their own, and
 * reads "type" last. A missing required field leaves customCatObj null, while a bad sub-category
 * entry only cuts the child list short.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomCategoryBanner extends BannerCategory {

    public Category customCatObj;

    public CustomCategoryBanner(Context context, JSONObject object) {
        super(context, object, CustomCategoryBanner.class.getName());
        try {
            // Any JSONException from getCatObject, such as a missing "value", "id", "name", "icon"
            // or "type", is printed and leaves customCatObj null, so readers of that field must
            // check it.
            customCatObj = getCatObject(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private Category getCatObject(JSONObject object) throws JSONException {

        JSONObject rootObject = object.getJSONObject("value");
        String id = rootObject.getString("id");
        String name = rootObject.getString("name");
        String icon = rootObject.getString("icon");
        // optString and optInt give "" and 0 when their keys are absent, so only id, name, icon
        // and type are required at this level.
        String webpageLink = rootObject.optString("webpage_link");

        int parentIndex = rootObject.optInt("parent_index");
        int childIndex = rootObject.optInt("child_index");

        ArrayList<Category> subCategoryList = new ArrayList<>();
        // This try wraps the whole loop. If "sub_category" is missing, the list stays empty. If
        // entry 3 lacks "id", the entries before it are kept and the rest are skipped. In both
        // cases the parent category is still built.
        try {

            JSONArray categoryArray = rootObject.getJSONArray("sub_category");

            String subCategoryId;
            String subCategoryName;
            String subCategoryIcon;
            String subCategoryType;
            String link;

            JSONObject subItemObject;
            int subParentIndex, subChildIndex;
            boolean isVisible;
            for (int i = 0; i < categoryArray.length(); i++) {
                subItemObject = categoryArray.getJSONObject(i);

                subCategoryId = subItemObject.getString("id");
                subCategoryName = subItemObject.getString("name");
                subCategoryIcon = subItemObject.getString("icon");
                subCategoryType = subItemObject.getString("type");
                // These read each sub-category's own parent_index and child_index.
                subParentIndex = subItemObject.optInt("parent_index");
                subChildIndex = subItemObject.optInt("child_index");
                // optBoolean defaults to false, so an entry without "is_visible" is dropped at the
                // check below.
                isVisible = subItemObject.optBoolean("is_visible");
                link = "";
                // A missing or unreadable "webpage_link" is swallowed and leaves link as "".
                try {
                    link = subItemObject.getString("webpage_link");
                } catch (Exception e) {
                }

                Category subCategory = new Category(subCategoryId, subCategoryName, subCategoryType, subCategoryIcon, null, link);
                subCategory.setParentIndex(subParentIndex);
                subCategory.setChildeIndex(subChildIndex);
                if (isVisible)
                    subCategoryList.add(subCategory);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is read after the loop, so a missing "type" throws out of getCatObject even when
        // every child parsed.
        String type = rootObject.getString("type");


        Category category = new Category(id, name, type, icon, subCategoryList, webpageLink);
        category.setParentIndex(parentIndex);
        category.setChildeIndex(childIndex);


        return category;

    }

}
