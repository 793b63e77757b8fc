/*
 * Holds the look of one feed section: its type, background colour, on/off status, header,
 * separator and the card styles for its items. The JSON constructor reads a section entry and
 * resolves its header, separator and card keys against the matching groups of the whole design
 * file. Each part falls back to a default or to null on its own. It also records a fixed view-type
 * id in a caller's map for four section types. Only type, status and background travel through a
 * parcel.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.HashMap;

import org.json.JSONObject;

public class SectionConfig implements Parcelable {

    public String sectionType;
    public String backgroundColor;
    /**
     * Starts false, so the String constructor gives a switched-off section; it is null only after
     * unparceling a 0 byte.
     */
    public Boolean status = false;

    public HeaderConfig headerConfig;
    public CardConfig featuredCardConfig;
    public CardConfig subFeaturedCardConfig;
    public CardConfig otherCardConfig;
    /**
     * These four come from fixed entries of the shared cards group, not from keys in the section
     * entry, and never get the section's separator.
     */
    public CardConfig webStoryConfig;
    public CardConfig opinionConfig;
    public CardConfig shortsConfig;
    public CardConfig relatedCardConfig;

    public SeparatorConfig separatorConfig;

    /**
     * Builds a bare section of the given type with a white background and no header, separator or
     * cards; status stays false.
     */
    public SectionConfig(String sectionType) {
        this.sectionType = sectionType;
        featuredCardConfig = null;
        subFeaturedCardConfig = null;
        otherCardConfig = null;
        headerConfig = null;
        separatorConfig = null;
        backgroundColor = "#FFFFFF";
    }

    /**
     * Reads fields in the same order writeToParcel writes them; nested configs are not in the
     * parcel and come back null.
     */
    protected SectionConfig(Parcel in) {
        sectionType = in.readString();
        byte tmpStatus = in.readByte();
        status = tmpStatus == 0 ? null : tmpStatus == 1;
        backgroundColor = in.readString();
    }

    public static final Creator<SectionConfig> CREATOR = new Creator<SectionConfig>() {
        @Override
        public SectionConfig createFromParcel(Parcel in) {
            return new SectionConfig(in);
        }

        @Override
        public SectionConfig[] newArray(int size) {
            return new SectionConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(sectionType);
        // Encodes the nullable Boolean as one byte: null 0, true 1, false 2. For example, false
        // writes 2, and since 2 is not 1 it reads back as false.
        dest.writeByte((byte) (status == null ? 0 : status ? 1 : 2));
        dest.writeString(backgroundColor);

    }

    public SectionConfig(Context context, JSONObject sectionJson, JSONObject jsonFile, HashMap<String, Integer> typeIdHashMap) {

        try {
            // Any exception from the flag check leaves the section disabled.
            status = Helper.isFlagEnabled(sectionJson,"s");
        } catch (Exception e) {
            status = false;
        }

        // Dark mode ignores the section's bg and uses the fixed dark colour.
        if (Helper.getInstance().isDarkModeOn(context)) {
            backgroundColor = "#0f0d0b";
        } else {
            try {
                backgroundColor = sectionJson.getString("bg");
            } catch (Exception e) {
                backgroundColor = "#FFFFFF";
            }
        }

        try {
            sectionType = sectionJson.getString("type");
        } catch (Exception e) {
            sectionType = "blockList";
        }

        // The section names a header by key, which is then looked up in the file's header group; a
        // missing key or group gives null.
        try {
            String header_Key = sectionJson.getString("header");
            headerConfig = new HeaderConfig(context, jsonFile, jsonFile.getJSONObject("header").getJSONObject(header_Key));
        } catch (Exception e) {
            headerConfig = null;
        }

        // Parsed before the cards because each section-keyed card below copies this reference.
        try {
            String separatorKey = sectionJson.getString("separator");
            separatorConfig = new SeparatorConfig(context, jsonFile.getJSONObject("separator").getJSONObject(separatorKey));
        } catch (Exception e) {
            separatorConfig = null;
        }

        // Built only when fcd_s is enabled; otherwise it stays null, as it does when fcd is
        // missing or not found in cards.
        try {
            Boolean fcd_s = Helper.isFlagEnabled(sectionJson,"fcd_s");
            if (fcd_s) {
                String featuredCardKey = sectionJson.getString("fcd");
                featuredCardConfig = new CardConfig(context, jsonFile.getJSONObject("cards").getJSONObject(featuredCardKey));
                featuredCardConfig.separatorConfig = separatorConfig;
            }
        } catch (Exception e) {
            featuredCardConfig = null;
        }

        // Unlike the featured and sub-featured styles, this one needs no flag, only an ocd key
        // that resolves.
        try {
            String otherCardKey = sectionJson.getString("ocd");
            otherCardConfig = new CardConfig(context, jsonFile.getJSONObject("cards").getJSONObject(otherCardKey));
            otherCardConfig.separatorConfig = separatorConfig;
        } catch (Exception e) {
            otherCardConfig = null;

        }

        try {
            Boolean sfcd_s = Helper.isFlagEnabled(sectionJson,"sfcd_s");
            if (sfcd_s) {
                String subFeaturedCardKey = sectionJson.getString("sfcd");
                subFeaturedCardConfig = new CardConfig(context, jsonFile.getJSONObject("cards").getJSONObject(subFeaturedCardKey));
                subFeaturedCardConfig.separatorConfig = separatorConfig;
            }
        } catch (Exception e) {
            subFeaturedCardConfig = null;
        }

        // An error here is printed and keeps whichever of the four were built before it.
        try {
            JSONObject jsonObject = jsonFile.optJSONObject("cards");
            if (jsonObject != null) {
                if (jsonObject.optJSONObject("web_story") != null) {
                    webStoryConfig = new CardConfig(context, jsonFile.optJSONObject("cards").optJSONObject("web_story"));
                }
                if (jsonObject.optJSONObject("opinion_story") != null) {
                    opinionConfig = new CardConfig(context, jsonFile.optJSONObject("cards").optJSONObject("opinion_story"));
                }
                if (jsonObject.optJSONObject("shorts") != null) {
                    shortsConfig = new CardConfig(context, jsonFile.optJSONObject("cards").optJSONObject("shorts"));
                }
                if (jsonObject.optJSONObject("related_news") != null) {
                    relatedCardConfig = new CardConfig(context, jsonFile.optJSONObject("cards").optJSONObject("related_news"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (typeIdHashMap != null)

        {
            // Types match ignoring case but are stored under the spelling from the JSON, so
            // "Carousel" is put as "Carousel" -> 1; other types add nothing, and a repeated type
            // rewrites the same id.
            if (sectionType.equalsIgnoreCase("carousel"))
                typeIdHashMap.put(sectionType, 1);
            else if (sectionType.equalsIgnoreCase("horizontalScroll"))
                typeIdHashMap.put(sectionType, 2);
            else if (sectionType.equalsIgnoreCase("zoomInCarousel"))
                typeIdHashMap.put(sectionType, 35);
            else if (sectionType.equalsIgnoreCase("zoomInCarouselGoodNews"))
                typeIdHashMap.put(sectionType, 43);
        }
    }
}
