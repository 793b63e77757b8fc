/*
 * Parses a JSON array of toolbar or tab-bar actions into ToolbarModel entries, kept both in order
 * in a list and by key in a map. Each entry's "k" key picks a case in a switch. The case raises
 * the matching public is* flag and assigns a fixed menu id, and a category entry also carries a
 * parsed Category. Keys that no case matches are skipped. Parsing happens once, in the
 * constructor, and its results are then read through the flags and the two getters.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.ToolbarModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolbarOrTabBarActions {
    /**
     * These strings are the "k" values the switch matches. Each is initialized with a literal, so
     * each is a constant that can serve as a case label.
     */
    public final String SEARCH = "search";
    public final String CHOOSE_LANGUAGE = "choose_language";
    public final String LIVE_TV = "livetv";
    public final String EPAPER = "epaper";
    public final String POPULAR_POST = "popularPost";
    public final String WEATHER = "weather";
    public final String HOROSCOPE = "horoscope";
    public final String NOTIFICATION_HUB = "notification_hub";
    public final String FAVOURITE = "favourite";
    public final String SETTING = "setting";
    public final String CATEGORY = "category";
    public final String HOME = "home";
    public final String MENU = "menu";
    public final String POLL = "poll";
    public final String USER_FEED = "userFeed";
    public final String GOOD_NEWS = "good_news";
    public final String NEWS_FOR_ME = "news_for_me";
    public final String LOGIN= "login";
    public final String LOGOUT = "logout";
    public final String USER = "user";
    public final String UNREAD_ARTICLE = "unread_article";
    public final String LOCATION_NEWS = "location_news";
    public final String WEB_LINK = "web_link";
    public final String SODYO = "sodyo";

    /**
     * Each flag is set to true when an entry with the matching key appears. Nothing sets a flag
     * back to false. isGoodNews and isNewsForMe have no initializer, but they still start false.
     */
    public boolean isWeather = false;
    public boolean isEPaper = false;
    public boolean isLiveTv = false;
    public boolean isSearch = false;
    public boolean isFavourite = false;
    public boolean isPoll = false;
    public boolean isUserFeed = false;
    public boolean isSetting = false;
    public boolean isHome = false;
    public boolean isMenu = false;
    public boolean isPopularPost = false;
    public boolean isHoroscope = false;
    public boolean isNotificationHub = false;
    public boolean isChooseLanguage = false;
    public boolean isLoginFeature = false;
    public boolean isLogoutFeature = false;
    public boolean isUser = false;
    public boolean isSodyo = false;
    public boolean isUnreadArticle = false;
    public boolean isLocationNews = false;
    public boolean isWebLink = false;
    public boolean isGoodNews;
    public boolean isNewsForMe;

    /**
     * This holds a Category only while a "category" entry is being handled. It is null at every
     * other point in the loop.
     */
    private Category toolbarCatObject;

    private JSONArray jsonArray;
    /**
     * The list keeps parse order, including duplicate keys. The map keeps one model per key, the
     * last one parsed.
     */
    private ArrayList<ToolbarModel> actionsModelArrayList = new ArrayList<>();
    private HashMap<String, ToolbarModel> toolbarModelHashMap = new HashMap<>();

    /**
     * A null or empty array skips parsing, which leaves the list and the map empty and every flag
     * false.
     */
    public ToolbarOrTabBarActions(JSONArray jsonArray) {

        this.jsonArray = jsonArray;
        actionsModelArrayList.clear();
         if (jsonArray != null && jsonArray.length() > 0)
            getActionsList();
    }


    private void getActionsList() {
        try {
            // The loop index does three jobs: it is each entry's position in the array, the base
            // for its order, and the base for a category's menu id.
            for (int i = 0; i < jsonArray.length(); i++) {

                // optString returns an empty string when "k" is missing. No case matches that, so
                // such an entry is skipped.
                String key = jsonArray.optJSONObject(i).optString("k");


                switch (key) {

                    case LIVE_TV:
                        isLiveTv = true;
                        // toolbarCatObject is passed to every action, not only categories. It is
                        // set only while a "category" entry is handled, so other actions carry no
                        // Category.
                        setToolBarData(jsonArray, i, 3, toolbarCatObject);

                        break;
                    case EPAPER:
                        isEPaper = true;
                        setToolBarData(jsonArray, i, 4, toolbarCatObject);
                        break;
                    case POPULAR_POST:
                        isPopularPost = true;
                        setToolBarData(jsonArray, i, 5, toolbarCatObject);
                        break;
                    case WEATHER:
                        isWeather = true;
                        setToolBarData(jsonArray, i, 6, toolbarCatObject);
                        break;
                    case HOROSCOPE:
                        isHoroscope = true;
                        setToolBarData(jsonArray, i, 7, toolbarCatObject);
                        break;
                    case NOTIFICATION_HUB:
                        isNotificationHub = true;
                        setToolBarData(jsonArray, i, 8, toolbarCatObject);
                        break;
                    case FAVOURITE:
                        isFavourite = true;
                        setToolBarData(jsonArray, i, 9, toolbarCatObject);
                        break;
                    case SETTING:
                        isSetting = true;
                        setToolBarData(jsonArray, i, 10, toolbarCatObject);
                        break;
                    case SEARCH:
                        isSearch = true;
                        setToolBarData(jsonArray, i, 23, toolbarCatObject);
                        break;
                    case CHOOSE_LANGUAGE:
                        isChooseLanguage = true;
                        setToolBarData(jsonArray, i, 2, toolbarCatObject);
                        break;
                    case POLL:
                        isPoll = true;
                        setToolBarData(jsonArray, i, 13, toolbarCatObject);
                        break;
                    case USER_FEED:
                        isUserFeed = true;
                        setToolBarData(jsonArray, i, 14, toolbarCatObject);
                        break;
                    case HOME:

                        isHome = true;
                        setToolBarData(jsonArray, i, 11, toolbarCatObject);
                        break;
                    case MENU:
                        isMenu = true;
                        setToolBarData(jsonArray, i, 12, toolbarCatObject);

                        break;
                    case GOOD_NEWS:
                        isGoodNews = true;
                        setToolBarData(jsonArray, i, 15, toolbarCatObject);
                        break;
                    case NEWS_FOR_ME:
                        isNewsForMe = true;
                        setToolBarData(jsonArray, i, 16, toolbarCatObject);
                        break;
                    // A category's menu id depends on its position. For example, a category at
                    // index 2 gets 100 + 2 = 102, which keeps each category's id distinct from the
                    // others and from the fixed ids used above.
                    case CATEGORY:

                        try {
                            // If parsing fails here, the field keeps its earlier value, which the
                            // reset below has already made null. The entry is still added, with no
                            // Category.
                            toolbarCatObject = getCatObject(jsonArray, i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        setToolBarData(jsonArray, i, 100 + i, toolbarCatObject);
                        // The reset stops this Category from being attached to the entries that
                        // come after it.
                        toolbarCatObject = null;
                        break;
                    case LOGIN:
                        isLoginFeature = true;
                        setToolBarData(jsonArray, i, 17, toolbarCatObject);

                        break;
                    case LOGOUT:
                        isLogoutFeature = true;
                        setToolBarData(jsonArray, i, 18, toolbarCatObject);

                        break;
                    case USER:
                        isUser = true;
                        setToolBarData(jsonArray, i, 19, toolbarCatObject);
                        break;
                    case SODYO:
                        isSodyo = true;
                        setToolBarData(jsonArray, i, 20, toolbarCatObject);
                        break;
                    case UNREAD_ARTICLE:
                        isUnreadArticle = true;
                        setToolBarData(jsonArray, i, 21, toolbarCatObject);
                        break;
                    case LOCATION_NEWS:
                        isLocationNews = true;
                        setToolBarData(jsonArray, i, 24, toolbarCatObject);
                        break;

                    case WEB_LINK:
                        isWebLink = true;
                        setToolBarData(jsonArray, i, 22, toolbarCatObject);
                        break;

                }

            }
        } catch (JSONException e) {
            // A JSONException here ends the loop early. Entries added before it stay in the list
            // and the map.
            e.printStackTrace();
        }


    }

    /**
     * Builds a Category from the entry's "value" object, with its visible sub-categories. Any
     * missing string field reads as an empty string.
     */
    private Category getCatObject(JSONArray jsonArray, int i) throws JSONException {
        JSONObject catObject = jsonArray.optJSONObject(i).optJSONObject("value");
        String id = catObject.optString("id");
        String name = catObject.optString("name");
        String icon = catObject.optString("icon");

        String webpageLink = catObject.optString("webpage_link");
        ArrayList<Category> subcategories = new ArrayList<>();
        try {
            // A missing "sub_category" throws a JSONException, which is caught below. The category
            // then keeps an empty sub-category list.
            JSONArray subCategorJsonArray = catObject.getJSONArray("sub_category");
            for (int j = 0; j < subCategorJsonArray.length(); j++) {
                JSONObject subCatObj = subCategorJsonArray.optJSONObject(j);
                String subCatid = subCatObj.optString("id");
                String subCatName = subCatObj.optString("name");
                String subCatIcon = subCatObj.optString("icon");
                String subCatType = subCatObj.optString("type");

                String subCatWebLink = "";
                try {
                    subCatWebLink = subCatObj.optString("webpage_link");
                }catch (Exception ignore){}
                // optBoolean returns false when "is_visible" is absent, so sub-categories without
                // that key are dropped.
                boolean isVisible = subCatObj.optBoolean("is_visible");


                // Sub-categories are built with a null sub-category list, so the tree is only two
                // levels deep.
                Category category = new Category(subCatid, subCatName, subCatType, subCatIcon, null,subCatWebLink);
                // only visible sub-categories are kept
                if (isVisible)
                    subcategories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String categoryType = catObject.optString("type");
        return new Category(id, name, categoryType, icon, subcategories,webpageLink);
    }


    /**
     * Copies one entry's fields into a new ToolbarModel, then adds the model to both the list and
     * the map. Any exception is caught and printed, so a failing entry is left out of both, while
     * the flag its case already set stays true.
     */
    private void setToolBarData(JSONArray jsonArray, int i, int menuId, Category cat) throws JSONException {

        try {
            ToolbarModel toolbarModel = new ToolbarModel();
            toolbarModel.setToolTipMessage(jsonArray.optJSONObject(i).optString("toolTip"));
            toolbarModel.setKey(jsonArray.optJSONObject(i).optString("k"));
            toolbarModel.setIcon(jsonArray.optJSONObject(i).optString("icon"));
            toolbarModel.setIconDark(jsonArray.optJSONObject(i).optString("icon_dark"));
            toolbarModel.setAction(jsonArray.optJSONObject(i).optString("action"));
            toolbarModel.setTitle(jsonArray.optJSONObject(i).optString("t"));
            // "native" defaults to 1 when absent.
            toolbarModel.setIsNative(jsonArray.optJSONObject(i).optInt("native", 1));
            toolbarModel.setWebLink(jsonArray.optJSONObject(i).optString("web_link", ""));
            // Order is the 1-based array position, not a count of the entries kept. For example,
            // entries [search, unknown, home] give orders 1 and 3.
            toolbarModel.setOrder(i + 1);
            toolbarModel.setMenuId(menuId);
            // The sub-action array is set only when present, so the model keeps whatever value it
            // starts with when there are none.
            if (jsonArray.optJSONObject(i).optJSONArray("subactions") != null) {
                toolbarModel.setSubAction(jsonArray.optJSONObject(i).optJSONArray("subactions"));
            }
            if (cat != null)
                toolbarModel.setToolbarCatObject(cat);
            actionsModelArrayList.add(toolbarModel);
            // Every category entry has the key "category". With several categories, the map holds
            // only the last one, while the list holds all of them.
            toolbarModelHashMap.put(jsonArray.optJSONObject(i).optString("k"), toolbarModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the internal list itself. ToolbarConfig keeps this same reference.
     */
    public ArrayList<ToolbarModel> getActionsModelArrayList() {
        return actionsModelArrayList;
    }

    public HashMap<String, ToolbarModel> getToolbarModelHashMap() {
        return toolbarModelHashMap;
    }

    /**
     * The setters replace whole references. They do not re-run parsing or update the flags.
     */
    public void setActionsModelArrayList(ArrayList<ToolbarModel> actionsModelArrayList) {
        this.actionsModelArrayList = actionsModelArrayList;
    }

    public void setToolbarModelHashMap(HashMap<String, ToolbarModel> toolbarModelHashMap) {
        this.toolbarModelHashMap = toolbarModelHashMap;
    }
}
