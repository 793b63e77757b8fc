/*
 * Holds the settings for one ad slot: enable, native, collapsible and adaptive flags, the ad
 * network type, unit ids, a size and a list of callback unit ids. One constructor builds a fixed
 * Google Ad Manager setup from a single id. The other parses a JSON object, first settling the
 * type from "ad_type" or a caller default, then choosing which keys to read for that type. After
 * construction the setters can change every value except the type, which has no setter.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {

    private boolean isEnable;
    private String width;
    private String height;
    private String adUnitID;

    /**
     * These start as empty strings rather than null, so the id-only constructor still returns ""
     * from their getters.
     */
    private String adUnitIdCallBack = "";
    /**
     * Filled by appending in setAdUnitIdInterCallBacks and never cleared.
     */
    private ArrayList<String> adUnitIdInterCallBacks = new ArrayList<>();
    private String a9SlotUUid = "";

    private String pubmaticAdUnitID = "";
    private boolean isNative;
    private String inmobiAdUnitID;

    private boolean collapsible;

    private boolean isAdaptiveSizeForStickyBanner;

    private AdConfigContext adType;
    private String viewerAdUnit;

    /**
     * Builds a ready-to-use Google Ad Manager config sized 300x250, with adaptive sizing on and
     * the viewer unit equal to adUnitID; native and collapsible stay false and the callback list
     * stays empty.
     */
    public AdConfig(boolean isEnable, String adUnitID) {
        this.isEnable = isEnable;
        this.adUnitID = adUnitID;
        setAdaptiveSizeForStickyBanner(true);
        setViewerAdUnit(adUnitID);
        setWidth("300");
        setHeight("250");
        adType = AdConfigContext.GOOGLE_AD_MANAGER;
    }

    /**
     * With a null object nothing is parsed: the enable flag is false, adType stays null, and
     * width, height, adUnitID and viewerAdUnit stay null.
     */
    public AdConfig(JSONObject jsonObject, AdConfigContext defaultAdType) {
        if (jsonObject != null) {
            setEnable(jsonObject.optInt("s") == 1);
            setNative(jsonObject.optInt("native", 0) == 1);
            setCollapsible(jsonObject.optInt("collapsible", 0) == 1);
            // Unlike the other flags, this one defaults to 1, so adaptive sizing is on unless the
            // key carries another value.
            setAdaptiveSizeForStickyBanner(jsonObject.optInt("is_adaptive_size", 1) == 1);

            adType = defaultAdType;

            // The caller's default holds only while Helper.isNonEmpty rejects "ad_type". Any other
            // value selects a type, matched without regard to case, so "InMobi" picks IN_MOBI_ADS.
            // An unknown value such as "foo" falls to GOOGLE_AD_MANAGER even when the default was
            // PUBMATIC.
            String adTypeStr = jsonObject.optString("ad_type");
            if (Helper.isNonEmpty(adTypeStr)) {
                if (adTypeStr.equalsIgnoreCase("ad_manager")) {
                    adType = AdConfigContext.GOOGLE_AD_MANAGER;

                } else if (adTypeStr.equalsIgnoreCase("inmobi")) {
                    adType = AdConfigContext.IN_MOBI_ADS;
                } else if (adTypeStr.equalsIgnoreCase("pubmatic")) {
                    adType = AdConfigContext.PUBMATIC;
                }else  {
                    adType = AdConfigContext.GOOGLE_AD_MANAGER;
                }
            }
            // The type decides which keys are read: PUBMATIC and the fallback branch take the unit
            // id from "adunit" and IN_MOBI_ADS takes it from "inmobi_adunit". Only PUBMATIC also
            // reads "pub_adunit". The callback id, the callback list and "a9_uuid" are read in
            // every branch.
            if (adType == AdConfigContext.PUBMATIC) {
                setAdUnitID(jsonObject.optString("adunit"));
                setAdUnitIdCallBack(jsonObject.optString("adunit_call"));

                JSONArray adArray = jsonObject.optJSONArray("adunit_callbacks");
                // A missing array is skipped; a present one is appended to the list.
                setAdUnitIdInterCallBacks(adArray);

                setA9SlotUUid(jsonObject.optString("a9_uuid"));

                setPubmaticAdUnitID(jsonObject.optString("pub_adunit",""));

            } else if (adType == AdConfigContext.IN_MOBI_ADS) {
                setAdUnitID(jsonObject.optString("inmobi_adunit"));
                setAdUnitIdCallBack(jsonObject.optString("adunit_call"));

                JSONArray adArray = jsonObject.optJSONArray("adunit_callbacks");
                setAdUnitIdInterCallBacks(adArray);

                setA9SlotUUid(jsonObject.optString("a9_uuid"));

            } else {

                setAdUnitID(jsonObject.optString("adunit"));
                setAdUnitIdCallBack(jsonObject.optString("adunit_call"));

                JSONArray adArray = jsonObject.optJSONArray("adunit_callbacks");
                setAdUnitIdInterCallBacks(adArray);
                setA9SlotUUid(jsonObject.optString("a9_uuid"));

            }

            // The fallback reads the raw "adunit" in every case, so for IN_MOBI_ADS the viewer
            // unit can differ from adUnitID, which came from "inmobi_adunit".
            if (Helper.isNonEmpty(jsonObject.optString("viewer_adunit"))) {
                setViewerAdUnit(jsonObject.optString("viewer_adunit", ""));
            } else {
                setViewerAdUnit(jsonObject.optString("adunit", ""));
            }

            // Size is "width,height": "320,50" gives width "320" and height "50". Parts are not
            // trimmed, so "320, 50" gives height " 50". When split yields a single part, as for
            // "320" or "320,", get(1) throws and height falls back to "250". A missing size leaves
            // both values null in this constructor.
            String size = jsonObject.optString("size");
            if (Helper.isNonEmpty(size)) {
                List<String> sizeList = Arrays.asList(size.split(","));

                try {
                    setHeight(sizeList.get(1));
                } catch (Exception e) {
                    setHeight("250");
                }

                try {
                    setWidth(sizeList.get(0));
                } catch (Exception e) {
                    setWidth("300");
                }
            }
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAdUnitID() {
        return adUnitID;
    }

    public void setAdUnitID(String adUnitID) {
        this.adUnitID = adUnitID;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public String getAdUnitIdCallBack() {
        return adUnitIdCallBack;
    }

    public void setAdUnitIdCallBack(String adUnitIdCallBack) {
        this.adUnitIdCallBack = adUnitIdCallBack;
    }

    public ArrayList<String> getAdUnitIdInterCallBacks() {
        return adUnitIdInterCallBacks;
    }

    /**
     * Appends every element in order and never clears, so a second call adds to the first call's
     * entries; a null array changes nothing.
     */
    public void setAdUnitIdInterCallBacks(JSONArray adUnitIdInterCallBacks) {
        if (adUnitIdInterCallBacks != null) {
            for (int i = 0; i < adUnitIdInterCallBacks.length(); i++) {
                this.adUnitIdInterCallBacks.add(adUnitIdInterCallBacks.optString(i));
            }
        }
    }

    public boolean isAdaptiveSizeForStickyBanner() {
        return isAdaptiveSizeForStickyBanner;
    }

    public void setAdaptiveSizeForStickyBanner(boolean adaptiveSizeForStickyBanner) {
        isAdaptiveSizeForStickyBanner = adaptiveSizeForStickyBanner;
    }

    public String getA9SlotUUid() {
        return a9SlotUUid;
    }

    public void setA9SlotUUid(String a9SlotUUid) {
        this.a9SlotUUid = a9SlotUUid;
    }

    /**
     * Set only by the constructors.
     */
    public AdConfigContext getAdType() {
        return adType;
    }

    public String getPubmaticAdUnitID() {
        return pubmaticAdUnitID;
    }

    public void setPubmaticAdUnitID(String pubmaticAdUnitID) {
        this.pubmaticAdUnitID = pubmaticAdUnitID;
    }

    public String getViewerAdUnit() {
        return viewerAdUnit;
    }

    public void setViewerAdUnit(String viewerAdUnit) {
        this.viewerAdUnit = viewerAdUnit;
    }
}
