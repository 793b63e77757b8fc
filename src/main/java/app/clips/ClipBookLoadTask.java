/*
 * Loads the list of clip books in the background and delivers it to the activity, which must
 * implement ClipbookListener. ClipBookLoader fetches and parses while it is being constructed,
 * which is why that happens in doInBackground; onPostExecute then passes either the loaded list
 * or, when nothing loaded, a new empty list.
 */
package app.clips;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;

import logging.AppLog;

public class ClipBookLoadTask extends AsyncTask<String, Void, Boolean> {
    private Activity activity;

    private ArrayList clipBooks = new ArrayList<>();
    String apiUrl;

    public ClipBookLoadTask(Activity activity, String apiUrl) {
        this.activity = activity;
        this.apiUrl = apiUrl;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(String... params) {
        return loadClipBooks(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        deliverResult(success);
    }

     protected Boolean loadClipBooks(String... params) {
        Boolean success = false;
        AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_LoadClipBooks", "doInBackground::apiurl>>" + apiUrl);
        ClipBookLoader loader = new ClipBookLoader(activity, apiUrl);
        // The check comes after the loader has already fetched and parsed, so a cancelled task
        // still does the fetch; AsyncTask then calls onCancelled instead of onPostExecute, so
        // nothing is delivered.
        if(isCancelled()){
            AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_LoadClipBooks", "task canselled .....returning from backdround>>>>>>>>>>>>>>>");
            return success;
        }
        clipBooks = loader.getClipBooks();
        if(clipBooks!=null&&clipBooks.size()>0)
            success = true;
        return success;
    }


     protected void deliverResult(Boolean success) {
        if(success){
            AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_LoadClipBooks", "clipbooklist size>>" + clipBooks.size());
            ((ClipbookListener)activity).onClipbooksLoaded(clipBooks);
        }else {
            ((ClipbookListener)activity).onClipbooksLoaded(new ArrayList<>());
        }

    }
}
