/*
 * Lets the user save a cropped region of the current page as a clip, optionally with a category
 * and caption. onCreate reads the token, viewer type, page number and crop rectangle from the
 * intent extras, binds the views, and starts CategoryLoadTask, which fills a radio group with the
 * fetched categories. A save click runs readSelection, which fills the coordinate, category and
 * page-key fields, then submitClip, which posts them to the clip-create endpoint through
 * JsonRequester. The response comes back to onVolleyResponse or onVolleyError; on success,
 * onClipCreated broadcasts ACTION_CLIP_CREATED with the new clip id and closes the activity.
 */
package com.android.viewerlib.clips;

import logging.AppLog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import network.JsonRequester;
import network.ResponseListener;

import com.android.viewerlib.utility.RWException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import app.settings.ClipIds;
import app.settings.ClipLayouts;
import app.settings.ResColor;

import org.json.JSONException;
import org.json.JSONObject;

import app.clips.ClipCategory;
import app.clips.ClipCategoryLoader;

import app.volume.CurrentVolume;
import app.volume.Payload;

import constants.IntentActions;

import app.util.ApiConfig;
import app.util.AppUtils;

/**
 * class to handle clip creation : run time .
 *         Users will craete a clip as soon as a view croped
 */
public class CreateClipActivity extends AppCompatActivity implements ResponseListener {

    private Toast toast;

    /**
     * Both are set to this activity in onCreate and are used wherever a Context or activity is
     * needed, including from the inner task.
     */
    private CreateClipActivity self;
    private Context context;

    public String logTag =
            "com.ralvotor.app.v3.activity.CreateClipActivity";


    /**
     * authorization key
     */
    public String userToken;

    /**
     * Button to handle clip create task
     */
    private LinearLayout cancelButton, saveButton;

    /**
     * Position of selected view
     */
    private RectF cropRect;

    final ArrayList pages = new ArrayList();
    private ProgressBar progressBar;

    // input fields
    private TextView captionView,captionLabel;

    /**
     * 0 means no category is selected, and submitClip then leaves category_id out of the request.
     */
    private int categoryId;
    private String categoryName;

    private String pageKey;
    /**
     * -1 when the current_page extra is absent, in which case readSelection keeps the volume's own
     * current page.
     */
    private int currentPage ;
    private String viewerType;
    private String caption=null;
    /**
     * Crop edges copied from cropRect by readSelection and sent as x0, y0, x1 and y1.
     */
    private float x1;
    private float x0;
    private float y1;
    private float y0;
    /**
     * Stays null until categories load successfully; while null, readSelection treats the clip as
     * having no category.
     */
    public RadioGroup categoryGroup ;
    private ScrollView scrollView;

    /**
     * Clip category item buffer
     */
    public ArrayList categories ;
    private JsonRequester request;

    // progress dialog
    public ProgressDialog progressDialog;


    /**
     * Method to initialize UI components on activity screen.
     */
    private void findViews() {
        cancelButton = (LinearLayout) findViewById(ClipIds.cancel_button);
        saveButton = (LinearLayout) findViewById(ClipIds.save_button);

        captionView= (TextView) findViewById(ClipIds.caption_view);
        captionLabel= (TextView) findViewById(ClipIds.caption_label);
        scrollView = (ScrollView)findViewById(ClipIds.category_scroll);
        progressBar = (ProgressBar)findViewById(ClipIds.create_clip_progress);



        // The caption fields are shown only for a signed-in user, which matches onClick reading a
        // caption only when userToken is set.
        if(userToken != null){
            captionView.setVisibility(View.VISIBLE);
            captionLabel.setVisibility(View.VISIBLE);
        }


    }

    /**
     * obtain clip page key
     */
    private void readSelection( ){

        x0 = cropRect.left;
        y0 = cropRect.top;
        x1 = cropRect.right;
        y1 = cropRect.bottom;

        Log.d("clip_create",x0 + ">"+y0+">"+x1+">"+y1);

        // Category and page key are reset on every save, so a value from an earlier attempt cannot
        // carry into this request.
        categoryName = null;
        categoryId = 0;

        // If the lookup below fails, pageKey stays null, and submitClip then stops with a toast
        // instead of posting.
        pageKey = null;
        if(categoryGroup != null){

            int selectedId = categoryGroup.getCheckedRadioButtonId();
            View radioButton = categoryGroup.findViewById(selectedId);
            // Button ids and order match the categories list (see buildCategoryButtons), so this
            // child index is also the list index.
            int idx = categoryGroup.indexOfChild(radioButton);

            // -1 when nothing is checked is treated as no category.
            if(idx >= 0){
                categoryName = ((ClipCategory)categories.get(idx)).getCategoryName();
                categoryId =((ClipCategory)categories.get(idx)).getCategoryId();
            }

        }

        try{
            // Moves the volume to the page passed in the extras before reading page data.
            if (currentPage != -1)
                CurrentVolume.setCurrentPage(currentPage);
            String page = "";
            // A null viewerType throws here; the generic catch below turns that into the retry
            // toast.
            if(viewerType.equalsIgnoreCase("pdf")){
                page = CurrentVolume.getPage(CurrentVolume.getCurrentPage()).getPageText();
            }else{
                // The TOC list is zero-based while pages start at 1, so page 3 reads TOC entry 2.
                Payload payLoad = (Payload) CurrentVolume.getTocList().get(CurrentVolume.getCurrentPage()-1);
                page = payLoad.getName();
            }
            pageKey = page;

        }catch(RWException e){
            showToast("Please try later.");
            return;
        }catch(Exception e){
            showToast("Please try later.");
            return;
        }

    }

    /**
     * Handle api response
     * @param data jsonobject received fro api
     */
    private void onClipCreated(JSONObject data){

        AppLog.debug(logTag, "setUpResult :: " + data);

        // A null data object returns without finishing, so the activity stays open.
        if (null == data) {
            return;
        }else{
            try{
                if(data.has("clipid")){

                    String clipId = data.getString("clipid");
                    // Reading "key" throws JSONException if it is absent; the broadcast is then
                    // skipped, but the activity still finishes.
                    data.getString("key");

                    // broadcast to handle the response in vewer
                    Intent clipIntent = new Intent(IntentActions.ACTION_CLIP_CREATED);
                    clipIntent.putExtra("clip_id",clipId);
                    clipIntent.putExtra("position",0);

                    context.sendBroadcast(clipIntent);

                }

            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        // Reached for any non-null data, whether or not it held a clipid.
        self.finish();

    }


    /**
     * make api request to create clip with user input
     */
    private void submitClip() {

        // pageKey is null when readSelection failed or could not resolve the page.
        if(pageKey == null){
            showToast("Please try later.");
            return;
        }

        String url = ApiConfig.getDefaultBaseUrl()+ "v1/clip/create";

        AppLog.log(logTag + " category_name "+ categoryName);
        AppLog.debug(logTag, x0 + "");
        AppLog.debug(logTag, y0 + "");
        AppLog.debug(logTag, x1 + "");
        AppLog.debug(logTag, y1 + "");
        // only the presence of the session token is logged
        AppLog.debug(logTag, "userToken" + (userToken != null ? "<set>" : null));
        AppLog.debug(logTag, "page_key" + pageKey);
        AppLog.debug(logTag, "caption" + caption);
        AppLog.debug(logTag, "category_id" + categoryId);

        // Every value is sent as a string; floats become their decimal text, so 12.5f is sent as
        // "12.5".
        HashMap<String, String> new_taga = new HashMap<>();
        try {
            new_taga.put("platform", "android");
            new_taga.put("x0", x0 + "");
            new_taga.put("y0", y0 + "");
            new_taga.put("x1", x1 + "");
            new_taga.put("y1", y1 + "");
            new_taga.put("page_key", pageKey);
            if(userToken != null){
                new_taga.put("session_key", userToken);
            }
            if(caption != null){
                new_taga.put("caption", caption);
            }

            // The 0 sentinel means nothing was picked, so category_id is simply left out.
            if(categoryId != 0)
                new_taga.put("category_id",categoryId+"");

        } catch (Exception e) {
            AppLog.debug(logTag,e + "");
        }


        // A new requester is made for each save, with this activity as listener, so the result
        // arrives in onVolleyResponse or onVolleyError.
        request = new JsonRequester(context,this);
        request.sendPostRequest(url,"CreateClip.Volley", new_taga);
    }

    @Override
    public void onVolleyResponse(JSONObject response, String subTag) {

        AppLog.debug(logTag, " VResponse " + response.toString());

        String message = "";
        try {
            // The dialog is dismissed before parsing, so it closes even if parsing throws.
            if(progressDialog != null)
                progressDialog.dismiss();

            // Success requires all three: status present, status true, and a data object present;
            // anything else shows the failure toast and leaves the activity open.
            if (!response.has("status") || !response.getBoolean("status") || !response.has("data")) {
                message = "Failed to create clip.Please try later.";
                showToast(message);
            }else{

                JSONObject dataObject = response.getJSONObject("data");
                onClipCreated(dataObject);


            }

        } catch (JSONException e) {
            AppLog.debug(logTag,e+"");
        }


    }

    public void showToast(String message) {

        toast = Toast.makeText(context, message,
                Toast.LENGTH_SHORT);
        toast.show();

    }

    @Override
    public void onVolleyError(VolleyError error, String subTag) {
        String message = "Failed to create clip.Please try later.";
        AppLog.debug(logTag,"VError >>");

        if(progressDialog != null)
            progressDialog.dismiss();

        // A network error replaces the generic message, while the other listed error types append
        // their kind to it.
        if (error instanceof NetworkError) {
            message = "Sorry, no internet connectivity.";
        } else if (error instanceof ServerError)
            message += "  server error ";
        else if (error instanceof AuthFailureError)
            message += "  AuthFailureError ";
        else if (error instanceof ParseError)
            message += "  ParseError ";
        else if (error instanceof NoConnectionError)
            message += "  NoConnectionError ";
        else if (error instanceof TimeoutError)
            message += "  TimeoutError ";

        showToast(message);

        AppLog.debug(logTag,""+message);
    }

    /**
     * Dismiss progress dialog box if it is showing
     */
    private void dismissProgressDialog(){
        if(progressDialog!= null && progressDialog.isShowing()){
           progressDialog.dismiss();
        }
    }

    @Override
    public void onShowProgress() {

        // The dialog is not cancelable, so the user waits until a response or an error callback
        // dismisses it.
        progressDialog = new ProgressDialog(self);
        progressDialog.setTitle("Creating clip...");
        progressDialog.setMessage("Please wait.");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Helper method to switch button clicks
     *
     * @param view button
     */
    public void onClick(View view) {

        if (view == cancelButton ) {
            self.finish();
        }else if (view == saveButton){

            AppLog.debug(logTag," clip save clicked");

            if(userToken != null){
                caption = captionLabel.getText()+"";
                // The caption limit is 140 characters, so a 141-character caption stops the save
                // here with a toast.
                if(null != caption && caption.length() > 140){
                    Toast.makeText(self, "Only 140 characters allowed in caption", Toast.LENGTH_SHORT ).show();
                    return;
                }
            }

            AppUtils.trackAction(context, "clip_create", "clicked", "CreateClipActivity", 0);

            // With no connection, nothing is read or sent.
            if (!AppUtils.isNetworkAvailable(self)) {
                showToast("Sorry, no internet connectivity.");
            }else{

                // Order matters: readSelection fills the fields that submitClip reads.
                readSelection();
                submitClip();

            }
        }

    }


    /**
     * API call to load category list
     */
    public class CategoryLoadTask extends AsyncTask<Void, Void, Boolean>{


        /*
         * Launch task
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Boolean doInBackground(Void... params) {

            // Runs on a worker thread; the result goes to onPostExecute on the main thread.
            return loadCategories(params);
        }

        /**
         * Load categories api call.
         * @param params null
         * @return boolean value
         */
        protected Boolean loadCategories(Void...params){
            Boolean loaded = false;
            String url = ApiConfig.resolveBaseUrl(getContext(CreateClipActivity.this))+ "v1/clip/getcategories";

            ClipCategoryLoader categoryResponse = new ClipCategoryLoader(context,url);

            // If the task was cancelled, it returns false without reading categories.
            if(isCancelled()){
                AppLog.debug(logTag,"task canselled .....returning from backdround>>>>>>>>>>>>>>>");
                return  loaded;
            }

            // This outer field is written from the worker thread and read later on the main thread
            // by buildCategoryButtons and readSelection.
            categories = categoryResponse.getCategories();

            // True only for a non-empty list, so an empty result takes the failure path in
            // onPostExecute.
            if(null != categories && categories.size() > 0){
                loaded = true;
            }

            return loaded;

        }

        public void buildCategoryButtons(){


            categoryGroup = new RadioGroup(getActivity(CreateClipActivity.this));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this is 8 px above and below each button, not 8 dp.
            layoutParams.setMargins(0,8,0,8);
            for( int index =0; index < categories.size(); index++) {

                RadioButton radioButton = new RadioButton(getActivity(CreateClipActivity.this));
                // The id equals the list index, and buttons are added in list order, which
                // readSelection relies on to map a checked button back to its category.
                radioButton.setId(index);
                radioButton.setText(((ClipCategory)categories.get(index)).getCategoryName());
                radioButton.setTextColor(getResources().getColor(ResColor.category_text_color));
                radioButton.setTextSize(16);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(CreateClipActivity.this),ResColor.category_text_color)));
                radioButton.setHighlightColor(getResources().getColor(ResColor.category_text_color));
                categoryGroup.addView(radioButton);
            }

            // The group is added only after every button is in it, then placed in the scroll view
            // made visible in onPostExecute.
            getScrollView(CreateClipActivity.this).addView(categoryGroup);


        }


        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute
         */
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background load, showing the spinner until
            // onPostExecute hides it.
            getProgressBar(CreateClipActivity.this).setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Boolean loaded) {

            super.onPostExecute(loaded);

            if(loaded == false){
                // The progress bar is hidden on any failure, with a message for the cause.
                getProgressBar(CreateClipActivity.this).setVisibility(View.GONE);
                if(!AppUtils.isNetworkAvailable(getContext(CreateClipActivity.this))){
                    showToast("Sorry, no internet connectivity.");

                }else{
                    showToast("Please try later.");
                }
            }

            // On success, the spinner is swapped for the scroll view before the buttons are built.
            if(loaded == true) {
                getProgressBar(CreateClipActivity.this).setVisibility(View.GONE);
                getScrollView(CreateClipActivity.this).setVisibility(View.VISIBLE);

                buildCategoryButtons();

            }

        }

    }
    /**
     * Static accessors let the inner task reach the activity's private fields.
     */
    static Context getContext(CreateClipActivity frc) {
        return frc.context;
    }

    static ProgressBar getProgressBar(CreateClipActivity activity) {
        return activity.progressBar;
    }

    static ScrollView getScrollView(CreateClipActivity activity) {
        return activity.scrollView;
    }

    static CreateClipActivity getActivity(CreateClipActivity activity) {
        return activity.self;
    }

    /**
     * Activity Initializing method. In this step we obtain input params and set initial view
     * and find view items.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ClipLayouts.activity_create_clip);
        self = this;
        context = this;
        toast = new Toast(context);




        // Without extras there is no crop or page to clip, so the activity closes at once.
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            finish();
            return;
        }

        userToken = extras.getString("userToken");
        viewerType = extras.getString("viewer_type");
        currentPage = extras.getInt("current_page",-1);
        cropRect =  (RectF)extras.get("cord");
        // Must run after userToken is read, because findViews shows the caption fields only when a
        // token is present.
        findViews();
        // Started after findViews, since onPreExecute and onPostExecute use the progress bar and
        // scroll view that it binds.
        new CategoryLoadTask().execute();


    }

    @Override
    protected void onDestroy() {

        // Dismissing a dialog that is still showing keeps it from outliving its activity's window.
        dismissProgressDialog();

        super.onDestroy();
    }
}
