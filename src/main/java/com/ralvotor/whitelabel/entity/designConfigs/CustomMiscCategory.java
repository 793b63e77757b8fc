/*
 * Parses one configurable home section: its height, its header name, an optional HeaderConfig
 * looked up by name in a shared headers object, and a list of SubSection entries from
 * "subsections". Each SubSection reads its banner, collection id, URL, margins, height and image
 * ratio. A sub-section whose type is "custom_cat" also carries a Category built through
 * CustomCategoryBanner. Every step of the outer constructor has its own try, so one bad part
 * leaves its field at a fallback without stopping the rest.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomMiscCategory extends Category {
    private String sectionHeaderName;
    public int sectionHeight;
    public ArrayList<SubSection> sub_section_list = new ArrayList<>();
    public HeaderConfig headerConfig;


    public CustomMiscCategory(Context mContext, JSONObject item, JSONObject headers) {
        // optInt returns 0 when "h" is absent. The 200 fallback is used only when "design" itself
        // is missing and the call on null throws.
        try {
            sectionHeight = item.optJSONObject("design").optInt("h");

        } catch (Exception e) {
            sectionHeight = 200;
        }
        try {
            // sectionHeaderName stays null if "value" is missing.
            sectionHeaderName = item.optJSONObject("value").optString("name");
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            // design.header names a key inside headers.header. For example, "header": "h2" selects
            // headers.header.h2, which is passed along with the whole headers object. A break
            // anywhere in that chain leaves headerConfig null.
            String header = item.optJSONObject("design").optString("header");
            headerConfig = new HeaderConfig(mContext, headers, headers.optJSONObject("header").optJSONObject(header));
        } catch (Exception e) {
            headerConfig = null;
        }

        try {
            // A sub-section that throws ends the loop, and the ones added before it stay in the
            // list.
            JSONArray subsections = item.optJSONArray("subsections");
            sub_section_list.clear();
            for (int k = 0; k < subsections.length(); k++) {
                JSONObject sectionObj = subsections.optJSONObject(k);
                SubSection subSection = new SubSection(mContext, sectionObj);
                sub_section_list.add(subSection);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public String getSectionHeaderName() {
        return sectionHeaderName;
    }

    public void setSectionHeaderName(String sectionHeaderName) {
        this.sectionHeaderName = sectionHeaderName;
    }

    public class SubSection {


        private String sectionType;
        private String collectionId;
        public String imageRatio;
        private String banner;
        private String url;
        CustomCategoryBanner customCategoryBanner;
        public Category category;

        public float margin[] = new float[4];
        public int height;


        /**
         * For "custom_cat" (in any letter case), the whole subsection object goes to
         * CustomCategoryBanner, which reads its own "value". category then gets that banner's
         * customCatObj, which may be null. For other types category stays null. The remaining
         * fields are read the same way for every type.
         */
        SubSection(Context mContext, JSONObject subsectionObj) {
            sectionType = subsectionObj.optString("section_type");
            if (sectionType.equalsIgnoreCase("custom_cat")) {
                customCategoryBanner = new CustomCategoryBanner(mContext,subsectionObj);
                category = customCategoryBanner.customCatObj;
            }
            banner = subsectionObj.optJSONObject("design").optString("banner");
            JSONObject valueJsonObj = getValueJsonObj(subsectionObj);
            collectionId = valueJsonObj.optString("collection_id");
            url = valueJsonObj.optString("url");

            design(mContext, subsectionObj);
        }

        /**
         * Margins follow four comma-separated dp integers from "m", and any parse failure sets all
         * four to dpToPx(5). Height is the raw "h" value, with 200 as the fallback.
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

            try {

                height = subsectionObj.getJSONObject("design").getInt("h");


            } catch (JSONException e) {
                height = 200;
            }

            // The image ratio stays a string such as "16,9". "3,2" is used when "design" or "ir"
            // is missing.
            try {
                imageRatio = subsectionObj.getJSONObject("design").getString("ir");

            } catch (JSONException e) {
                imageRatio = "3,2";
            }


        }

        private JSONObject getValueJsonObj(JSONObject subsectionObj) {
            return subsectionObj.optJSONObject("value");
        }

        public String getBanner() {
            return banner;
        }

        public String getCollectionId() {
            return collectionId;
        }

        public String getImageRatio() {
            return imageRatio;
        }

        public String getSectionType() {
            return sectionType;
        }

        public String getUrl() {
            return url;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setCollectionId(String collectionId) {
            this.collectionId = collectionId;
        }

        public void setImageRatio(String imageRatio) {
            this.imageRatio = imageRatio;
        }

        public void setSectionType(String sectionType) {
            this.sectionType = sectionType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
