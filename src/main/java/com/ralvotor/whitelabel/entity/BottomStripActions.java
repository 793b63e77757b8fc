/*
 * Parses one bottom-strip action from JSON. The constructor copies the "k", "icon" and "auto_play"
 * keys into fields and wraps the nested "value" object in an inner BottomStripActionsValue that
 * holds an id and a name.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class BottomStripActions {
	
    private String key;

    private String icon;

    private boolean autoPlay;

    private BottomStripActionsValue value;

    public String getKey() {
        return this.key;
    }

    public void setKey(String k) {
        this.key = k;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public void setAutoPlay(boolean auto_play) {
        this.autoPlay = auto_play;
    }

    public BottomStripActionsValue getValue() {
        return this.value;
    }

    public void setValue(BottomStripActionsValue value) {
        this.value = value;
    }

    /**
     * With a null argument every field keeps its Java default: key, icon and value stay null and
     * autoPlay is false.
     */
    public BottomStripActions(JSONObject jsonObject) {
        if (jsonObject != null) {
            setKey(jsonObject.optString("k"));
            setAutoPlay(jsonObject.optBoolean("auto_play", false));
            // value is built even when "value" is absent, because optJSONObject then yields null
            // and the inner constructor leaves id and name null.
            setValue(new BottomStripActionsValue(jsonObject.optJSONObject("value")));
            setIcon(jsonObject.optString("icon"));
        }
    }
    
    /**
     * As a non-static inner class, each instance is tied to an enclosing BottomStripActions, so
     * code outside needs an outer instance to create one.
     */
    public class BottomStripActionsValue {

        private String id;

        private String name;

        public BottomStripActionsValue(JSONObject jsonObject) {
            if (jsonObject != null) {
                setId(jsonObject.optString("id"));
                setName(jsonObject.optString("name"));
            }
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
