/*
 * Lets a logged-in user name and create a clipbook by posting the name and the stored session key
 * to the server's clipbook-create endpoint in a background task. Tapping create runs
 * createClipbook, which checks the field and starts CreateClipbookTask2. Its onPreExecute checks
 * connectivity and login and swaps the form for a progress bar, doInBackground posts the form, and
 * onPostExecute shows the outcome. Success, a server-side failure and cancel all end in
 * openPopupAndFinish. The task reads the session key and views straight from the activity's
 * fields.
 */
package com.android.viewerlib.clips;

import logging.AppLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.settings.ClipIds;
import app.settings.ClipLayouts;
import app.storage.HttpClient2;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import app.util.ApiConfig;
import app.util.AppUtils;

public class RWCreateClipbookActivity extends Activity
{

	private Context context;
	private RWCreateClipbookActivity activity;
	private TextView nameField;
	private ProgressBar progressBar;
	private Button submitButton;
	private String sessionKey;
	private RelativeLayout contentLayout;

	/**
	 * Holds the latest task so onDestroy can cancel a request still in flight.
	 */
	private CreateClipbookTask2 createTask;
	/**
	 * Taken from the launch intent and handed back to the list popup; it is null when the extra is
	 * absent.
	 */
	private String clipId;
	private Boolean reloadClipList = false;
	/**
	 * When true, openPopupAndFinish closes without reopening the clipbook list popup.
	 */
	private Boolean fromUserProfile = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ClipLayouts.createClipbook);
		context = this;
		activity = this;
		String TAG = "com.ralvotor.app.v3.activity.RWClipbookListPopupActivity";
		AppLog.debug(TAG ,"onCreate");
		// Null means no stored account, so a toast is shown and finish is requested; onPreExecute
		// checks sessionKey again before any request is sent.
		sessionKey = AppUtils.getStoredAccount(context);
		if(sessionKey == null)
		{
			AppLog.debug(TAG ,"user not logged in");
			Toast.makeText(context, "Please login", Toast.LENGTH_SHORT).show();
			finish();
		}
		clipId = getIntent().getStringExtra("clip_id");
		reloadClipList = getIntent().getBooleanExtra("reload_cliplist", false);
		fromUserProfile = getIntent().getBooleanExtra("from_user_profile", false);
		AppUtils.trackScreen(activity, "createclipbookpopup");
		// Must follow setContentView, because findViewById only searches the layout that is
		// already set.
		bindViews();
	}

	private void bindViews() 
	{
	
		 nameField = (TextView) findViewById(ClipIds.clipbookName);	 
         progressBar = (ProgressBar) findViewById( ClipIds.progressBar);
         submitButton = (Button) findViewById( ClipIds.createButton);	
         contentLayout = (RelativeLayout) findViewById( ClipIds.contentLayout);
	}
	public void createClipbook(View v)
	{
		
		// Prefixing "" turns the CharSequence into a String, so an empty field yields "" and takes
		// the toast branch.
		String ClipbookName = "" + nameField.getText();
		if(ClipbookName == null || ClipbookName.isEmpty() )
		{
			
			Toast.makeText(context, "Please enter clipbook name", Toast.LENGTH_SHORT).show();
		}
		else
		{
			
			// A fresh task is built for each tap because an AsyncTask instance can execute only
			// once.
			createTask = new CreateClipbookTask2( ClipbookName);
			createTask.execute();
		}
	}
	/**
	 * Leaves without creating anything, by the same exit path that follows a request.
	 */
	public void cancel(View view)
	{
		reloadClipList = false;
		openPopupAndFinish();
		
	}
	/**
	 * AsyncTask for creating Clipbook
	 * 
	 */
	private class CreateClipbookTask2 extends
			AsyncTask<String, String, String> {
		/**
		 * The name to post, fixed when the task is constructed.
		 */
		String clipbookName;

		public CreateClipbookTask2(String clipbook_name) {
			this.clipbookName = clipbook_name;
		}

		@Override
		protected String doInBackground(String... params) {

			// post the new clipbook name and return the raw server response

			String api;
			api = ApiConfig.getDefaultBaseUrl() + "v1/clipbook/create";
			AppLog.debug("com.ralvotor.app.v3.activity.RWCreateClipbookActivity.Async_CreateClipbook",
					"doInBackground::api>>clipbbok_name>>session>>" + api
							+ "  " + clipbookName);

			// The form body has exactly two fields, session_key and name.
			List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
			nvps.add(new BasicNameValuePair("session_key", sessionKey));
			nvps.add(new BasicNameValuePair("name", clipbookName));
			// sending request to server
			String json = HttpClient2.post(api, nvps);
			AppLog.debug("com.ralvotor.app.v3.activity.RWCreateClipbookActivity.Async_CreateClipbook",
					"doInBackground::json>>>>>>>>>>>>>>>> " + json);
			// Either the raw response body or null; onPostExecute treats null as a network
			// failure.
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			AppLog.debug("com.ralvotor.app.v3.activity.RWCreateClipbookActivity.Async_CreateClipbook",
					"onPostExecute>>");
			super.onPostExecute(json);

			// report the result, then return to the clipbook list
			if (json == null) {
				// A null reply keeps the screen open: the form is shown again and the progress bar
				// hidden, so the user can retry.
				Toast.makeText(context, "Please try later",
						Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				return;

			} else {
				// A response without a "status" key, or one that fails to parse, counts as
				// failure; parse errors show the failure toast and still close the screen.
				boolean status = false;
				try {
					// For example, {"status":true} shows "Clipbook created", while
					// {"status":false} or {} shows the failure toast.
					JSONObject responseJson = new JSONObject(json);
					if (responseJson.has("status")) {
						status = responseJson.getBoolean("status");
					}
					if (status) {
						Toast.makeText(context, "Clipbook created",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								context,
								"Unable to create clipbook.Please try later.",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(
							context,
							"Unable to create clipbook.Please try later.",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Reached after any parsed or unparsable reply, so the screen closes whether or not
			// creation succeeded.
			openPopupAndFinish();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request. After cancel(true), onPostExecute is not
			// called, so the form stays visible and the progress bar never appears.
			if (!AppUtils.isNetworkAvailable(activity)) {
				Toast.makeText(context,
						"Sorry, no internet connectivity.", Toast.LENGTH_SHORT)
						.show();
				this.cancel(true);
			} else if (sessionKey == null) {
				Toast.makeText(context, "Please log in",Toast.LENGTH_SHORT)
						.show();
				this.cancel(true);
			} else {
				// Hides the form while the request runs; the null-reply branch and onResume
				// reverse this.
				progressBar.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			}

		}

	}
	
	private void openPopupAndFinish() 
	{
		// Screens opened from the user profile simply close. Otherwise the list popup is started
		// with the same clip id before finishing.
		if (!fromUserProfile) 
		{

			Intent popIntent = new Intent(context,
					RWClipbookListPopupActivity.class);
			popIntent.putExtra("clip_id", clipId);
			startActivity(popIntent);

		}
		finish();
	}
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Cancelling keeps onPostExecute from running against an activity that is already
	        // destroyed.
	        if(createTask != null && createTask.getStatus() == AsyncTask.Status.RUNNING){
	        	createTask.cancel(true); 
	        }
	 }
	 
	 
	 @Override
	 public void onResume() {
		 super.onResume();
		 // Every resume restores the form and hides the progress bar.
		 progressBar.setVisibility(View.GONE);
		 contentLayout.setVisibility(View.VISIBLE);
	 }
	
}
