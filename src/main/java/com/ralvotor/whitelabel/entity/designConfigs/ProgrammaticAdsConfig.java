/*
 * Builds ad-slot configs for seven placements from the "pa" section of a JSON object, passing the
 * same AdConfigContext to each.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.utilities.AdConfigContext;

import org.json.JSONObject;

public class ProgrammaticAdsConfig
{
    public AdConfig topAdConfig;
    public AdConfig bottomAdConfig;
    public AdConfig storyTopAdConfig;
    private AdConfig afterDateAdConfig;
    private AdConfig afterThumbAdConfig;
    public AdConfig recentIssueAdConfig;
    public AdConfig recentClipsAdConfig;

    public ProgrammaticAdsConfig(JSONObject jsonObject, AdConfigContext adConfigContext)
    {
        // Without a pa object the constructor does nothing, and all seven fields stay null, so
        // callers must null-check them.
        JSONObject paObject = jsonObject.optJSONObject("pa");
        if(paObject != null)
        {
            JSONObject topObject = paObject.optJSONObject("t");
            JSONObject storyTopObject = paObject.optJSONObject("st");
            JSONObject bottomObject = paObject.optJSONObject("b");
            JSONObject recentIssueObject = paObject.optJSONObject("r_issue");
            JSONObject recentClipsObject = paObject.optJSONObject("r_clips");
            JSONObject afterDateObject = paObject.optJSONObject("s_after_date");
            JSONObject afterThumbObject = paObject.optJSONObject("s_after_thumb");

            // Inside pa, every slot gets an AdConfig even when its key is missing, because
            // optJSONObject hands null to AdConfig rather than skipping the slot.
            topAdConfig = new AdConfig(topObject, adConfigContext);
            storyTopAdConfig = new AdConfig(storyTopObject, adConfigContext);
            afterDateAdConfig = new AdConfig(afterDateObject, adConfigContext);
            afterThumbAdConfig = new AdConfig(afterThumbObject, adConfigContext);
            recentIssueAdConfig = new AdConfig(recentIssueObject, adConfigContext);
            recentClipsAdConfig = new AdConfig(recentClipsObject, adConfigContext);
            bottomAdConfig = new AdConfig(bottomObject, adConfigContext);

        }
    }

    /**
     * Only the after-date and after-thumb slots are private, and they are reached through these
     * two getters.
     */
    public AdConfig getAfterDateAdConfig() {
        return afterDateAdConfig;
    }

    public AdConfig getAfterThumbAdConfig() {
        return afterThumbAdConfig;
    }
}
