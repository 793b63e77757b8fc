/*
 * Turns a section's "subsections" array into SubSection objects, one per entry in array order.
 * Each holds the entry's section type, banner, collection id and URL, plus margins in pixels and a
 * height taken from the entry's "design" object. The Context is used only to convert the margins
 * from dp to pixels.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDoubleCategory extends Category {
    public ArrayList<SubSection> sub_section_list = new ArrayList<>();

    public CustomDoubleCategory(Context mContext, JSONObject item, String sectionType) {
        JSONArray subsections = item.optJSONArray("subsections");
        sub_section_list.clear();
        for (int k = 0; k < subsections.length(); k++) {
            JSONObject sectionObj = subsections.optJSONObject(k);
            SubSection subSection = new SubSection(mContext, sectionObj);
            sub_section_list.add(subSection);
        }
    }

    public class SubSection {

        private String collectionId;
        private String banner;
        private String sectionType1;
        private String tvUrl;
        public float margin[] = new float[4];
        public int height;

        /**
         * "section_type" and design.banner are read with optString, so absent keys give "".
         * collection_id and url come from the nested "value" object. design() runs last and fills
         * margin and height.
         */
        SubSection(Context mContext, JSONObject subsectionObj) {
            sectionType1 = subsectionObj.optString("section_type");
            banner = subsectionObj.optJSONObject("design").optString("banner");
            JSONObject valueJsonObj = getValueJsonObj(subsectionObj);
            collectionId = valueJsonObj.optString("collection_id");
            tvUrl = valueJsonObj.optString("url");

            design(mContext, subsectionObj);

        }

        /**
         * The "m" string holds four comma-separated whole dp values. For example, "8,4,8,4" gives
         * margin[0..3] = dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4). Any failure resets all four
         * entries to dpToPx(5), including entries already set. Failures include a missing key,
         * "10,10" running out of parts at index 2, or "8.5" failing parseInt.
         */
        private void design(Context mContext, JSONObject subsectionObj) {
            try {

                String[] marginArray = subsectionObj.getJSONObject("design").getString("m").split(",");
                margin[0] = Helper.dpToPx(mContext, Integer.parseInt(marginArray[0]));
                margin[1] = Helper.dpToPx(mContext, Integer.parseInt(marginArray[1]));
                margin[2] = Helper.dpToPx(mContext, Integer.parseInt(marginArray[2]));
                margin[3] = Helper.dpToPx(mContext, Integer.parseInt(marginArray[3]));


            } catch (Exception e) {
                margin[0] = Helper.dpToPx(mContext, 5);
                margin[1] = Helper.dpToPx(mContext, 5);
                margin[2] = Helper.dpToPx(mContext, 5);
                margin[3] = Helper.dpToPx(mContext, 5);
            }

            // Height is kept as the raw "h" number and is not converted to pixels. It falls back
            // to 200 when "design" or "h" is missing or not an int.
            try {

                height = subsectionObj.getJSONObject("design").getInt("h");


            } catch (JSONException e) {
                height = 200;
            }

        }

        /**
         * Returns null when "value" is absent or is not an object.
         */
        private JSONObject getValueJsonObj(JSONObject subsectionObj) {
            return subsectionObj.optJSONObject("value");
        }

        public String getBanner() {
            return banner;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public String getSectionType1() {
            return sectionType1;
        }

        public String getTvUrl() {
            return tvUrl;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setCollectionId(String collectionId) {
            this.collectionId = collectionId;
        }

        public void setSectionType1(String sectionType) {
            this.sectionType1 = sectionType;
        }

        public void setTvUrl(String tvUrl) {
            this.tvUrl = tvUrl;
        }
    }
}
