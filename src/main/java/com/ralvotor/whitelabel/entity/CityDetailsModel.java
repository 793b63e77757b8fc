package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * A city of a state in the local-news location list (StateDetailsModel holds them): its id (the
 * category its local stories are filed under) and its name.
 */
public class CityDetailsModel {
    private final String id;
    private final String name;

    public CityDetailsModel(JSONObject object) {
        id = object.optString("id");
        name = object.optString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id).put("name", name);
        } catch (org.json.JSONException ignored) {
        }
        return object;
    }
}
