/*
 * Holds the category id, post count and optional design template for one other-category entry, all
 * read in the constructor.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class OtherConfigModel {

    String cateId;

    /**
     * Stays 20 when the entry has no value object or when value has no post_count.
     */
    private int postCount=20; // default
    public SectionConfig otherCategoryConfigDesign;

    public OtherConfigModel(Context context, JSONObject otherCatObjects, JSONObject csDesigns, JSONObject resources) {
        if (otherCatObjects != null) {

            try {
                JSONObject catCategoryConfigDesign;
                // optString keeps the id non-null even when category_id is missing.
                setCateId(otherCatObjects.optString("category_id"));
                String designType = otherCatObjects.optString("design");
                JSONObject value=otherCatObjects.optJSONObject("value");
                if(value!=null){
                    postCount=value.optInt("post_count",20);
                }

                if (designType != null && !TextUtils.isEmpty(designType)) {
                    // The design name picks a template from csDesigns. A missing name or template
                    // leaves otherCategoryConfigDesign null; if csDesigns itself is null the
                    // caught exception has the same effect. The SectionConfig built here gets no
                    // design-type map.
                    catCategoryConfigDesign = csDesigns.optJSONObject(designType);
                } else {
                    catCategoryConfigDesign = null;
                }
                if (catCategoryConfigDesign != null) {
                    otherCategoryConfigDesign = new SectionConfig(context, catCategoryConfigDesign, resources,null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }
}
