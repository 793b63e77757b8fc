/*
 * Fetches clip categories from an API URL and parses the data array into ClipCategory objects. The
 * constructor performs the fetch and the parse, and getCategories then returns the list. That list
 * is null when the fetcher gave no response and may be empty otherwise.
 */
package app.clips;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.AppLog;
import app.storage.HttpFetcher;

public class ClipCategoryLoader {
    private ArrayList categories;
    private Context context;


    public ClipCategoryLoader(Context context, String apiUrl) {
        AppLog.debug("com.ralvotor.app.v3.loader.ClipCategoryLoader", " constractor :: starts");
        AppLog.debug("com.ralvotor.app.v3.loader.ClipCategoryLoader", " api url " + apiUrl);
        this.context = context;
        HttpFetcher fetcher = new HttpFetcher(context, apiUrl);
        String response = fetcher.getResponse();
        // Returning here happens before categories is assigned, so getCategories returns null.
        if (response == null) {
            AppLog.debug("com.ralvotor.app.v3.loader.ClipCategoryLoader", "returning from  constructor loader!!!!!!!!!!!!!!");
            return;
        }
        categories = new ArrayList();
        parseResponse(response);
    }

    public static ArrayList parseCategories(JSONArray jsonArray){
        ArrayList cats = new ArrayList();
        try {
            // An element without an integer id or a name throws out of the whole loop, so it and
            // every later element are dropped while earlier ones are kept.
            for (int i = 0; i < jsonArray.length(); i++) {
                ClipCategory clipCategory = new ClipCategory();
                clipCategory.setCategoryId(jsonArray.getJSONObject(i).getInt("id"));
                clipCategory.setCategoryName(jsonArray.getJSONObject(i).getString("name"));
                cats.add(clipCategory);
            }
        } catch (Exception e) {
            AppLog.error("com.ralvotor.app.v3.loader.ClipCategoryLoader", "getTitleListByJsonObj :: outer exception==" + e);
        }
        return cats;
    }


    public ArrayList getCategories() {
        return categories;
    }

    @SuppressWarnings("unchecked")
    public void parseResponse(String response){
        // A false status or a parse exception leaves this empty list in place.
        this.categories = new ArrayList<>();
        try {
            JSONObject jObject = new JSONObject(response);

            Boolean status = jObject.getBoolean("status");
            if(!status)
                return;
            JSONArray jArray = jObject.getJSONArray("data");
            AppLog.debug("TitleLoader", "TitleLoader : handleJSON :: jsonArr.length() === " + jArray.length());
            categories = parseCategories(jArray);
        } catch (Exception e) {
            AppLog.error("com.ralvotor.app.v3.loader.ClipCategoryLoader", "parseResponse :: exception==" + e);
        }
    }
}
