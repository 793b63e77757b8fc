package parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import models.VolumeProduct;

/**
 * The e-paper collection order: {"sections":[{"section":NAME, "titles":[{"titleId","titleName",
 * "imageUrl"[, "volumeId" (a shelf entry's issue)]}], "subSections":[{"subSection_name":NAME, "titles":[...]}]}]}.
 */
public class EpaperResponse {

    private final ArrayList<Section> sections = new ArrayList<>();

    public EpaperResponse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONArray list = root.has("data") ? root.getJSONObject("data").getJSONArray("sections") : root.getJSONArray("sections");
        for (int i = 0; i < list.length(); i++) {
            sections.add(new Section(list.getJSONObject(i)));
        }
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    static ArrayList<Title> titles(JSONObject object) throws JSONException {
        ArrayList<Title> titles = new ArrayList<>();
        JSONArray list = object.optJSONArray("titles");
        for (int i = 0; list != null && i < list.length(); i++) {
            titles.add(new Title(list.getJSONObject(i)));
        }
        return titles;
    }

    public static class Section {
        private final String section;
        private final ArrayList<Title> titles;
        private final ArrayList<SubSection> subSections = new ArrayList<>();

        Section(JSONObject object) throws JSONException {
            section = object.getString("section");
            titles = titles(object);
            JSONArray list = object.optJSONArray("subSections");
            for (int i = 0; list != null && i < list.length(); i++) {
                subSections.add(new SubSection(list.getJSONObject(i)));
            }
        }

        public String getSection() {
            return section;
        }

        public ArrayList<Title> getTitles() {
            return titles;
        }

        public ArrayList<SubSection> getSubSections() {
            return subSections;
        }
    }

    public static class SubSection {
        private final String subSectionName;
        private final ArrayList<Title> titles;

        SubSection(JSONObject object) throws JSONException {
            subSectionName = object.getString("subSection_name");
            titles = titles(object);
        }

        public String getSubSection_name() {
            return subSectionName;
        }

        public ArrayList<Title> getTitles() {
            return titles;
        }
    }

    public static class Title extends VolumeProduct {
        private final String titleId;
        private final String titleName;
        private final String imageUrl;

        Title(JSONObject object) throws JSONException {
            super(object.getString("titleId"), object.optString("volumeId", null), object.getString("titleId"), object.getString("titleName"), object.optString("imageUrl"));
            titleId = object.getString("titleId");
            titleName = object.getString("titleName");
            imageUrl = object.optString("imageUrl");
        }

        public String getTitleId() {
            return titleId;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
