/*
 * Turns one banner ad JSON section into the unit id, listing unit ids, count, size and network
 * that a banner needs. The network starts as the one passed in and is replaced only when the
 * section names its own ad_type; that network then decides which JSON keys fill the unit id and
 * the lists. A null section leaves every field at its default: disabled, count 0, and null ids,
 * arrays and size, except the pubmatic id, which starts empty.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdConfigContext;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdConfig {
    private boolean isEnable;
    private String bannerAdUnitID;
    private String[] adsArrayForListing;
    private AdConfigContext adType;
    public int bannerAdsAndroidCount;
    private String inmobiAdUnitID;
    private String[] inmobiAdsArrayForListing;
    private String pubmaticAdUnitID = "";
    private String[] pubmaticAdsArrayForListing;

    private String height;
    private String width;


    public BannerAdConfig(JSONObject bannerConfigJson,AdConfigContext configContext) {
        if (bannerConfigJson != null) {
            // Enabled only when s equals 1.
            setEnable(bannerConfigJson.optInt("s") == 1);
            setBannerAdUnitID(bannerConfigJson.optString("adunit"));
            // The Google listing array is read before the network is known; for inmobi it is
            // replaced below.
            setAdsArrayForListing(getAdUnitArrayList(bannerConfigJson.optJSONArray("adunit_array")));


            try
            {
                // A missing or non-numeric count gives 0.
                bannerAdsAndroidCount = bannerConfigJson.optInt("count");
            }
            catch (Exception e)
            {
                bannerAdsAndroidCount = 4;
                e.printStackTrace();
            }


            // A per-section ad_type overrides the app-level network. An empty ad_type keeps
            // configContext, and an unrecognised one means Google Ad Manager.
            this.adType = configContext;
            String bannerAdType = bannerConfigJson.optString("ad_type");
            if (Helper.isNonEmpty(bannerAdType))
            {
                if (bannerAdType.equalsIgnoreCase("ad_manager"))

                    this.adType = AdConfigContext.GOOGLE_AD_MANAGER;

                else if (bannerAdType.equalsIgnoreCase("inmobi"))
                    this.adType = AdConfigContext.IN_MOBI_ADS;

                else if (bannerAdType.equalsIgnoreCase("pubmatic"))
                    this.adType = AdConfigContext.PUBMATIC;

                else
                    this.adType = AdConfigContext.GOOGLE_AD_MANAGER;

            }

            // Each network reads its unit id from its own key. Pubmatic keeps adunit and adds
            // pub_adunit and pubad_array; inmobi takes inmobi_adunit and replaces the listing
            // array with inmobiad_array; any other network uses adunit.
            if (this.adType == AdConfigContext.PUBMATIC)
            {
                setBannerAdUnitID(bannerConfigJson.optString("adunit"));
                setPubmaticAdUnitID(bannerConfigJson.optString("pub_adunit","") );
                setPubmaticAdsArrayForListing(getAdUnitArrayList(bannerConfigJson.optJSONArray("pubad_array")));
            }

            else if (this.adType == AdConfigContext.IN_MOBI_ADS)
            {
                setBannerAdUnitID(bannerConfigJson.optString("inmobi_adunit"));
                setPubmaticAdUnitID(bannerConfigJson.optString("pub_adunit","") );
                setAdsArrayForListing(getAdUnitArrayList(bannerConfigJson.optJSONArray("inmobiad_array")));

            }

            else
                setBannerAdUnitID(bannerConfigJson.optString("adunit"));



            // size is "width,height", kept as strings without parsing. For example, "320,50" gives
            // width 320 and height 50, while "320" alone gives width 320 and the default height of
            // 250. A missing size leaves both null.
            String s = bannerConfigJson.optString("size");

            if(Helper.isNonEmpty(s)){
                List<String> items = Arrays.asList(s.split(","));
                String height = "250";
                try {
                    height = items.get(1);
                }catch (Exception e){

                }
                setHeight(height);

                String width = "300";
                try {
                    width = items.get(0);
                }catch (Exception e){

                }
                setWidth(width);

            }

        }
    }

    /**
     * Copies a JSON array into a String array of the same length. A null array gives an empty
     * array rather than null, so callers can loop without checks.
     */
    private String[] getAdUnitArrayList(JSONArray jsonArray) {
        String adUnitArr[] = new String[0];
        if (jsonArray != null) {
            try {

                adUnitArr = new String[jsonArray.length()];
                for (int index = 0; index < jsonArray.length(); index++) {
                    adUnitArr[index] = jsonArray.optString(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adUnitArr;
    }


    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getBannerAdUnitID() {
        return bannerAdUnitID;
    }

    public void setBannerAdUnitID(String bannerAdUnitID) {
        this.bannerAdUnitID = bannerAdUnitID;
    }

    public String[] getAdsArrayForListing() {
        return adsArrayForListing;
    }

    public void setAdsArrayForListing(String[] adsArrayForListing) {
        this.adsArrayForListing = adsArrayForListing;
    }

    public AdConfigContext getAdType() {
        return adType;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getInmobiAdUnitID() {
        return inmobiAdUnitID;
    }

    public void setInmobiAdUnitID(String inmobiAdUnitID) {
        this.inmobiAdUnitID = inmobiAdUnitID;
    }

    public String[] getInmobiAdsArrayForListing() {
        return inmobiAdsArrayForListing;
    }

    public void setInmobiAdsArrayForListing(String[] inmobiAdsArrayForListing) {
        this.inmobiAdsArrayForListing = inmobiAdsArrayForListing;
    }

    public String getPubmaticAdUnitID() {
        return pubmaticAdUnitID;
    }

    public void setPubmaticAdUnitID(String pubmaticAdUnitID) {
        this.pubmaticAdUnitID = pubmaticAdUnitID;
    }

    public String[] getPubmaticAdsArrayForListing() {
        return pubmaticAdsArrayForListing;
    }

    public void setPubmaticAdsArrayForListing(String[] pubmaticAdsArrayForListing) {
        this.pubmaticAdsArrayForListing = pubmaticAdsArrayForListing;
    }
}
