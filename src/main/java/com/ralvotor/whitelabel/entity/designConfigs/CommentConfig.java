/*
 * Holds comment-feature settings read from one JSON object: an enabled flag, a type, several keys,
 * a host, and flags for the story screen and the share view. Each key is read in its own try
 * block, so one bad key does not stop the others from loading.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class CommentConfig {

    public boolean status;
    public String type;
    public String key;
    public boolean isStoryScreen;//comment showing property on story screen card
    public boolean isShareView;
    public String privateKey;
    public String sdk_key;
    public String host;

    /**
     * A null argument makes every getString throw, and each throw is caught: type and key then
     * become empty strings, while privateKey, sdk_key and host stay null. status falls back to
     * false only if Helper.isFlagEnabled throws, and in that case isStoryScreen and isShareView
     * keep false.
     */
    public CommentConfig(JSONObject jSharingConfig) {

            try {
                this.status = Helper.isFlagEnabled(jSharingConfig,"s");
            } catch (Exception e) {
                this.status = false;
            }

        try {
            this.type = jSharingConfig.getString("type");
        } catch (Exception e) {
            this.type = "";
        }

        try {
            this.key = jSharingConfig.getString("k");
        } catch (Exception e) {
            this.key = "";
        }

        try {
            this.isStoryScreen = Helper.isFlagEnabled(jSharingConfig,"story");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.isShareView = Helper.isFlagEnabled(jSharingConfig,"is_share_view");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.privateKey = jSharingConfig.getString("private_k");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.sdk_key = jSharingConfig.getString("sdk_key");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.host = jSharingConfig.getString("host");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
