/*
 * Fetches clip book JSON from an API URL with HttpFetcher and turns it into ClipBook objects. The
 * constructor does both the fetch and the parse before returning, so it is built off the UI
 * thread, as ClipBookLoadTask does, and getClipBooks then returns the result. The public static
 * parse methods work on a JSON array or object without a fetch.
 */
package app.clips;

import android.content.Context;

import com.android.viewerlib.clips.ClipBook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.AppLog;
import app.storage.HttpFetcher;

public class ClipBookLoader {
    private ArrayList clipBooks;
    private Context context;


    public ClipBookLoader(Context context, String apiUrl) {
        AppLog.debug("com.ralvotor.app.v3.loader.ClipBookLoader", " constractor :: starts");
        this.context = context;
        HttpFetcher fetcher = new HttpFetcher(context, apiUrl);
        String response = fetcher.fetchResponse();
        parseResponse(response);
    }

    /**
     * Entries that parseClipBook turns into null are skipped. An exception in the loop itself,
     * such as an element that is not an object, stops the loop but keeps the clip books already
     * added.
     */
    public static ArrayList parseClipBooks(JSONArray jsonArray){
        ArrayList parsedClipBooks = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ClipBook cb = parseClipBook(jsonArray.getJSONObject(i));
                if (cb != null)
                    parsedClipBooks.add(cb);
            }
        } catch (Exception e) {
            AppLog.error("com.ralvotor.app.v3.loader.ClipBookLoader", "getLanguageListByJsonArray :: outer exception==" + e);
        }
        AppLog.debug("com.ralvotor.app.v3.loader.ClipBookLoader", " getLanguageListByJsonArray::end  return count=" + parsedClipBooks.size());
        return parsedClipBooks;
    }

    /**
     * Every listed key must be present with the right type; any missing or mistyped key makes the
     * result null, so one incomplete entry drops only that clip book.
     */
    public static ClipBook parseClipBook(JSONObject jsonObject){
        ClipBook clipBook = null;
        try {
            // The name, id and already_added flag go to their own setters; the other keys fill
            // fields that nothing reads back.
            clipBook = new ClipBook();
            clipBook.setName(jsonObject.getString("name"));
            clipBook.setClipBookId(jsonObject.getString("clipbook_id"));
            clipBook.setThumbnail(jsonObject.getString("slug"));
            clipBook.setUrl(jsonObject.getString("description"));
            clipBook.setCoverUrl(jsonObject.getString("category_id"));
            clipBook.setFeatured(jsonObject.getBoolean("already_added"));
            clipBook.setCreatedAt(jsonObject.getString("total_clips"));
            clipBook.setDescription(jsonObject.getString("category_name"));
            clipBook.setOwner(jsonObject.getString("latest_clip_thumburl"));
        } catch (Exception e) {
            clipBook = null;
            AppLog.error("com.ralvotor.app.v3.loader.ClipBookLoader", "getLanguageByJsonObj :: outer exception==" + e);
        }

        AppLog.debug("com.ralvotor.app.v3.loader.ClipBookLoader", " getLanguageByJsonObj::end");
        return clipBook;
    }

    public ArrayList getClipBooks() {
        return clipBooks;
    }

    @SuppressWarnings("unchecked")
    public void parseResponse(String response){
        // Reset first so that a false status or any parse exception leaves an empty list rather
        // than null or a stale one.
        clipBooks = new ArrayList<>();
        try {

            JSONObject jObject = new JSONObject(response);
            Boolean status = jObject.getBoolean("status");
            if(!status)
                return;
            JSONArray jArray = jObject.getJSONArray("data");
            clipBooks = parseClipBooks(jArray);
        } catch (Exception e) {
            AppLog.error("com.ralvotor.app.v3.loader.ClipBookLoader", "parseResponse :: exception==" + e);
        }
    }
}
