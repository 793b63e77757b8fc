/*
 * Popup that lists the signed-in user's clipbooks for one clip and lets each clipbook be toggled
 * between holding and not holding that clip. ClipBookLoadTask fetches the list using the session
 * key and clip id, and the list comes back through onClipbooksLoaded. That method builds one row
 * per clipbook, each with an Add or Remove button. Each button's tag carries the clipbook id and
 * its next action joined by "!@#". A click reads the tag and starts ClipbookUpdateTask, which
 * posts to the add or remove endpoint and, in onPostExecute, rewrites that button's text and tag.
 * The updateTask field and the updating flag are shared between clicks and the task to keep
 * updates from overlapping.
 */
package com.android.viewerlib.clips;

import logging.AppLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.clips.ClipBookLoadTask;
import app.clips.ClipbookListener;

import app.util.ApiConfig;
import app.util.AppUtils;

import app.settings.AppConfig;
import app.settings.ClipIds;
import app.settings.ClipLayouts;

import app.storage.HttpClient2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RWClipbookListPopupActivity extends Activity implements ClipbookListener {

    private Context context;
    private RWClipbookListPopupActivity activity;
    private LinearLayout listContainer;
    private TextView emptyView;
    private ProgressBar progressBar;

    private String clipId;
    /**
     * Raw list; elements are cast to ClipBook when rows are built.
     */
    private ArrayList clipbooks;
    private String sessionKey;
    private ClipBookLoadTask fetchTask;
    private ClipbookUpdateTask updateTask;

    private Button createButton;
    /**
     * Both fields are rewritten for every row, so once the list is built they hold only the last
     * row's values. Click handling therefore works from the clicked view, not from these fields.
     */
    private Button actionButton;
    private Boolean alreadyAdded;

    /**
     * Set at the start of a post and cleared in onPostExecute; doInBackground checks it before
     * posting.
     */
    private Boolean updating = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ClipLayouts.clipbookListPopup);
        context = this;
        activity = this;
        AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", "onCreate");
        sessionKey = AppUtils.getStoredAccount(context);

        // finish() does not end onCreate, so without a session key or clip id the remaining steps
        // still run. fetchClipbooks then skips the request when sessionKey is null.
        if (sessionKey == null) {
            Toast.makeText(this, "Please login", Toast.LENGTH_SHORT).show();
            finish();
        }

        clipId = getIntent().getStringExtra("clip_id");
        if (clipId == null) {
            Toast.makeText(this, "Unable to load clipbooks", Toast.LENGTH_SHORT).show();
            finish();
        }

        AppUtils.trackScreen(activity, "clipbooklistpopup");

        // The views must be bound before fetching, because onClipbooksLoaded uses progressBar,
        // emptyView and listContainer.
        bindViews();
        fetchClipbooks();

    }


    private void bindViews() {
        listContainer = (LinearLayout) findViewById(ClipIds.clipbookList);
        progressBar = (ProgressBar) findViewById(ClipIds.progressBar);
        emptyView = (TextView) findViewById(ClipIds.emptyMessage);
        createButton = (Button) findViewById(ClipIds.createClipbookButton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
            updateTask.cancel(true);
        }

        if (fetchTask != null && fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
            fetchTask.cancel(true);
        }

    }

    /**
     * Finishing in onStop means the popup does not survive being hidden: switching away ends it,
     * and onDestroy then cancels any running task.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }

    private void fetchClipbooks() {

        // Without network or a session key nothing is requested, and the progress bar stays
        // visible because only onClipbooksLoaded hides it.
        if (AppUtils.isNetworkAvailable(context)) {
            if (sessionKey != null) {
                // For example, key "abc" and clip "41" give base +
                // "v1/clipbook/getallbyuser/session_key/abc/clip_id/41".
                String api =
                        ApiConfig.resolveBaseUrl(context) + "v1/clipbook/getallbyuser/session_key/" +
                                sessionKey + "/clip_id/" + clipId;
                fetchTask = new ClipBookLoadTask(activity, api);
                fetchTask.execute(new String[0]);
            }
        }
    }

    @Override
    public void onClipbooksLoaded(ArrayList clipbooks) {
        this.clipbooks = clipbooks;
        // The bar is hidden before the empty check, so it disappears both when rows are built and
        // when the empty message is shown.
        progressBar.setVisibility(View.GONE);

        if (this.clipbooks == null || this.clipbooks.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < this.clipbooks.size(); i++) {

            LinearLayout item = (LinearLayout) inflater.inflate(ClipLayouts.clipbookItem, null);
            ClipBook clipProfile = (ClipBook) clipbooks.get(i);
            TextView clipbookTextView = (TextView) item.findViewById(ClipIds.clipbookName);
            clipbookTextView.setText(clipProfile.getName());
            actionButton = (Button) item.findViewById(ClipIds.clipbookActionButton);
            // A true getFeatured value is treated as the clip already being in this clipbook, so
            // that row offers Remove; a false value offers Add.
            alreadyAdded = clipProfile.getFeatured();

            if (alreadyAdded) {
                actionButton.setText("Remove");
                AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", " inside already added true" +
                        " setting button new tag " + clipProfile.getClipBookId() + "  Remove");
                actionButton.setTag(null);
                // Tag format is id + "!@#" + action: clipbook id 15 gives "15!@#Remove", which
                // onClick splits back into "15" and "Remove".
                actionButton.setTag(clipProfile.getClipBookId() + "!@#Remove");
            } else {
                actionButton.setText("Add");
                AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", " inside already added false" +
                        " setting button new tag " + clipProfile.getClipBookId() + "  Add");
                actionButton.setTag(null);
                actionButton.setTag(clipProfile.getClipBookId() + "!@#Add");
            }

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click while an update is still running is ignored, and the clicked button
                    // keeps its label.
                    if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
                        AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", "onClick already loading >>");
                        return;
                    }

                    String currentTag = "" + v.getTag();
                    // The separator "!@#" has no regex metacharacters, so split cuts at the
                    // literal text; the first part is the clipbook id and the second is the
                    // action.
                    String[] parts = currentTag.split("!@#");
                    String id = parts[0];
                    String action = parts[1];
                    Button b = (Button) v;
                    AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity", "button action >>>" + action);

                    String clipAction = null;
                    String actionType = null;

                    // Remove is chosen when either the tag or the current label says Remove;
                    // anything else is treated as Add. The interim "Removing..." or "Adding..."
                    // label stays until onPostExecute rewrites it.
                    if (action.equals("Remove") || b.getText().equals("Remove")) {
                        b.setText("Removing...");
                        actionType = "Remove";
                        clipAction = "clip_removed_from_clipbook";

                    } else {
                        b.setText("Adding...");
                        actionType = "Add";
                        clipAction = "clip_added_to_clipbook";
                    }

                    // The action is tracked before the post is made, whatever its outcome.
                    AppUtils.trackAction(context, clipAction, "click", "RWClipbookListPopupActivity", 0);

                    // The button is handed to the task so onPostExecute relabels the same row that
                    // was clicked.
                    updateTask = new ClipbookUpdateTask(clipId, id, actionType, b);
                    updateTask.execute(new String[0]);
                }
            });

            listContainer.addView(item);

        }

    }


    public void close(View arg0) {
        finish();
    }

    /**
     * Checks network first, then the session. Without a session it shows a toast and opens the
     * configured login screen if there is one. Otherwise it opens RWCreateClipbookActivity with
     * the clip id and closes this popup.
     */
    public void createClipBook(View arg0) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(context, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (sessionKey == null) {
            Toast.makeText(context, "Please login", Toast.LENGTH_SHORT).show();
            if (AppConfig.getInstance().getLoginClass() != null)
                startActivity(new Intent(this, AppConfig.getInstance().getLoginClass()));
            return;
        }

        Intent intent = new Intent(this, RWCreateClipbookActivity.class);
        intent.putExtra("clip_id", clipId);
        startActivity(intent);
        this.finish();
    }


    /**
     * Performs one add or remove request for a single clip and clipbook. The task holds the
     * clicked row's button and sets that button's final label and tag when it finishes.
     */
    private class ClipbookUpdateTask extends AsyncTask<String, Integer, String> {

        String action;
        String clipbookId;
        String clipId;
        Button b;

        public ClipbookUpdateTask(String clipId, String clipbookId, String action, Button b) {
            this.clipId = clipId;
            this.clipbookId = clipbookId;
            this.action = action;
            this.b = b;
        }

        @Override
        protected void onPreExecute() {

            // Cancelling in onPreExecute makes AsyncTask call onCancelled instead of
            // onPostExecute.
            if (!AppUtils.isNetworkAvailable(activity)) {
                Toast.makeText(context, "Sorry, no internet connectivity.", Toast.LENGTH_SHORT).show();
                cancel(true);
                return;
            }

            if (sessionKey == null) {
                Toast.makeText(context, "Please log in", Toast.LENGTH_SHORT).show();
                cancel(true);
            }

        }

        @Override
        protected String doInBackground(String... params) {

            if (updating) {
                AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", "doInBackground already loading >>");
                this.cancel(true);
            }

            // updating stays true until onPostExecute clears it.
            updating = true;

            String jsonForAdClip = null;

            String endpoint = "";

            // The action is matched case-insensitively. The base comes from getDefaultBaseUrl, not
            // from the context-resolved base that fetchClipbooks uses.
            if (action.equalsIgnoreCase("Remove")) {
                endpoint = ApiConfig.getDefaultBaseUrl() + "v1/clipbook/removeclip";
            } else {
                endpoint = ApiConfig.getDefaultBaseUrl() + "v1/clipbook/addclip";
            }
            // The session key is not written to the log.
            AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", "doInBackground::api>>clip_id>>clipbbok_id>>session>>action" + endpoint + "  "
                    + this.clipId + "  " + this.clipbookId + "   " + "***" + "   " + action);

            // The form fields are session_key, clip_id and clipbook_id; sessionKey is read from
            // the outer activity.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("session_key", sessionKey));
            nameValuePairs.add(new BasicNameValuePair("clip_id", this.clipId));
            nameValuePairs.add(new BasicNameValuePair("clipbook_id", this.clipbookId));

            // The raw response body is returned to onPostExecute, which treats null as a failed
            // request.
            jsonForAdClip = HttpClient2.post(endpoint, nameValuePairs);
            AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", "doInBackground::jsonForAdClip>>>>>>>>>>>>>>>> " + jsonForAdClip);
            return jsonForAdClip;
        }

        @Override
        protected void onPostExecute(String response) {

            AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", "onPostExecute>>");
            super.onPostExecute(response);
            // updating is cleared before any checks, so a null or failed response still allows the
            // next update.
            updating = false;

            if (response == null) {
                Toast.makeText(context, "Please try later", Toast.LENGTH_SHORT).show();
                return;
            }

            try{
                JSONObject jsonObject = new JSONObject(response);
                // Success needs a "status" key holding true. A missing key or a false value counts
                // as failure.
                if(jsonObject.has("status") && jsonObject.getBoolean("status")) {
                  // For example, removing from clipbook 15 successfully sets the label to "Add"
                  // and the tag to "15!@#Add", so the next click adds the clip again.
                  if (action.equalsIgnoreCase("Remove")) {
                    b.setText("Add");
                    AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", " inside if" +
                            " setting button new tag " + clipbookId + "  Add");
                    b.setTag(null);
                    b.setTag(clipbookId + "!@#Add");
                    }else{
                      b.setText("Remove");
                      AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", " inside if" +
                              " setting button new tag " + clipbookId + "  Remove");
                      b.setTag(null);
                      b.setTag(clipbookId + "!@#Remove");
                    }
                }else{
                    // On failure, the label and tag return to the action that was attempted, so
                    // the same action can be retried.
                    Toast.makeText(context, "Unable to "+action.toLowerCase()+" clip.Please try later.", Toast.LENGTH_SHORT).show();
                    b.setText(action);
                    AppLog.debug("com.ralvotor.app.v3.activity.RWClipbookListPopupActivity.Async_AddClipToClipbook", " inside else" +
                            " setting button new tag " + clipbookId + "  " + action);
                    b.setTag(null);
                    b.setTag(clipbookId + "!@#" + action);
                }
            }catch (Exception e){
                Toast.makeText(context, "Unable to "+action.toLowerCase()+" clip.Please try later.", Toast.LENGTH_SHORT).show();
                b.setText(action);
            }

        }
    }
}
