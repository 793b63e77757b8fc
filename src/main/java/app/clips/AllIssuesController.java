/*
 * Fetches a list of issues over the network and hands it to the hosting activity, which must
 * implement ClipsView. requestIssues sends a tagged GET request, and onResponse stores the JSON
 * when its status is true and starts a background task. That task parses the JSON with
 * ClipBookParser and stores the list on the controller. Back on the UI thread it calls
 * onIssuesLoaded for a non-empty list and onLoadFailed otherwise, and server errors and network
 * errors also end in onLoadFailed. The static accessors give the inner task access to the
 * controller's fields.
 */
package app.clips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import network.JsonRequester;
import network.ResponseListener;

public class AllIssuesController implements ResponseListener {
    private ArrayList issues;
    private Activity activity;
    private final Context context;
    private JSONObject response;
    /**
     * Set by requestIssues and unboxed by the load task, so requestIssues must run before a load
     * starts; true selects parseForRefresh, false selects parse.
     */
    private Boolean refresh;
    /**
     * Cleared when the server reports error code 1102 or when parsing yields no issues; setHasMore
     * also writes it.
     */
    private boolean hasMore = true;
    private int page = 1;

    public AllIssuesController(Activity activity){
        this.context = activity;
        this.activity = activity;

    }

    private void startLoading(){
        if(response == null){
            ((ClipsView)activity).onLoadFailed();
        }else {
            new AllIssuesLoadTask().execute();
        }
    }

    @Override
    public void onResponse(JSONObject response, String tag) {
        // Responses under any other tag are ignored, so only replies to requestIssues are handled
        // here.
        if(tag.equalsIgnoreCase("all.issues.volley.tag")){
            // A JSONException, such as a status that is not a boolean or an error value that is
            // not an object, ends handling without any callback to the view.
            try {
                if (response != null && response.has("status") && response.getBoolean("status")) {
                    this.response = response;
                    startLoading();
                } else {
                    // Reached when the response is null, lacks a status key or has a false status;
                    // both error codes are checked before the view is told of the failure.
                    if (response != null && response.has("error")) {
                        JSONObject errObj = response.getJSONObject("error");
                        if (errObj.has("code") && errObj.getInt("code") == 1102) {
                            hasMore = false;
                        }
                        if (errObj.has("code") && errObj.getInt("code") == 1001) {
                            Intent intnt = new Intent();
                            intnt.setAction("android.SessionExpiredReceiver");
                            activity.sendBroadcast(intnt);
                        }
                    }
                    ((ClipsView)activity).onLoadFailed();
                }
            }catch (JSONException e){

            }
        }
    }

    /**
     * A new JsonRequester is built for each call with this controller as listener, so the reply
     * arrives in onResponse or onError under the fixed tag.
     */
    public void requestIssues(String url, Boolean refresh){
        JsonRequester jsonRequester = new JsonRequester(context,this);
        this.refresh = refresh;
        jsonRequester.sendGetRequest(url, false, "all.issues.volley.tag");
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(VolleyError error, String tag) {
        ((ClipsView)activity).onLoadFailed();
    }

    private class AllIssuesLoadTask extends AsyncTask<String, Void, Boolean> {

       @Override
       protected void onPreExecute() {

       }

       @Override
       protected Boolean doInBackground(String... params) {
           // Runs off the UI thread, so parsing the stored response does not block the screen.
           return loadIssues(params);
       }

       @Override
       protected void onPostExecute(Boolean success) {
           deliverResult(success);
       }

       /**
        * Reads the response and refresh flag stored on the controller before the task started; the
        * parsed items replace the controller's issue list and the task always reports true.
        */
       protected Boolean loadIssues(String... params) {
           ClipBookParser parser = new ClipBookParser(getContext(AllIssuesController.this));
           if(getRefresh(AllIssuesController.this)){
               parser.parseForRefresh(getResponse(AllIssuesController.this));
           }else {
               parser.parse(getResponse(AllIssuesController.this));
           }
           setIssues(AllIssuesController.this, parser.getItems());
           return true;
       }


       protected void deliverResult(Boolean success) {
           // A null or empty list counts as failure: hasMore is cleared and onLoadFailed is called
           // instead of onIssuesLoaded.
           if(getIssues(AllIssuesController.this)!=null && getIssues(AllIssuesController.this).size()>0) {
               ((ClipsView)getActivity(AllIssuesController.this)).onIssuesLoaded(getIssues(AllIssuesController.this));
           }else{
               AllIssuesController.this.hasMore = false;
               ((ClipsView)getActivity(AllIssuesController.this)).onLoadFailed();
           }
       }
    }

    static Activity getActivity(AllIssuesController allIssuesController) {
        return allIssuesController.activity;
    }

    static ArrayList getIssues(AllIssuesController allIssuesController) {
        return allIssuesController.issues;
    }

    static Context getContext(AllIssuesController allIssuesController) {
        return allIssuesController.context;
    }

    static JSONObject getResponse(AllIssuesController allIssuesController) {
        return allIssuesController.response;
    }

    static Boolean getRefresh(AllIssuesController allIssuesController) {
        return allIssuesController.refresh;
    }

    static void setIssues(AllIssuesController allIssuesController, ArrayList arrayList) {
        allIssuesController.issues = arrayList;
    }

    static void setHasMore(AllIssuesController allIssuesController, boolean hasMore) {
        allIssuesController.hasMore = hasMore;
    }
}
