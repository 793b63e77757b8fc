/*
 * Subscribes the device to push notifications for a title, once per title. The constructor does
 * all the work: it looks in PushManager's preference file for a non-empty value stored under the
 * title. Only if none is found does it log an analytics event and request the topic ARN from the
 * save-title API. A reply with status true passes the ARN to PushManager.subscribe, whose
 * callbacks only log the outcome.
 */
package app.shelf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

import logging.AppLog;
import network.RequestManager;
import push.PushManager;
import push.TopicSubscription;

import org.json.JSONObject;

public class SubscribeTitleHelper {

	private final Context context;
	private final SharedPreferences prefs;

	public SubscribeTitleHelper(Context context, final String title) {

		this.context = context;

		// Opens the preference file named after PushManager, so entries written under that name
		// are read here.
		prefs = context.getSharedPreferences(PushManager.class.getName(), Context.MODE_PRIVATE);

		if (!isAlreadySaved(title)) {
			String logMsg = "subscribe-title : " + title;
			AnalyticsTracker.getInstance(context).logEpaperStatus(logMsg);
			requestTopicArn(title);
		}

	}

	private void subscribeTopic(String title,String topicArn) {


		PushManager manager = PushManager.getInstance(context);
		if (manager != null) {

			// The subscription pairs the ARN with whatever string is stored under the ARN in the
			// same preferences, or an empty string.
			TopicSubscription topic = new TopicSubscription(topicArn, prefs.getString(topicArn,""));
			manager.subscribe(topic, title, new PushManager.SubscribeCallback() {
				@Override
				public void onSuccess() {

					AppLog.debug("SubscribeTitleHelper","subscribed >>"+title+" snstopic- "+topic.getTopic());
				}

				@Override
				public void onError() {

					AppLog.debug("SubscribeTitleHelper","error while subscribing >>"+title);

				}
			});
		}

	}


	/**
	 * Returns true only when a non-empty string is stored under the title key.
	 */
	private boolean isAlreadySaved(final String title) {

		boolean flag = false;

		if (prefs != null) {

			String snsTopic = prefs.getString(title, "");

			if (snsTopic != null && !TextUtils.isEmpty(snsTopic)) {
				flag = true;
			}

		}

		return flag;
	}

	private void requestTopicArn(final String title) {
		// The title is appended to the API path as it is.
		String url = AppConfiguration.SAVE_TITLE_FOR_SUBSCRIBE_API+title;
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>(){
			@Override
			public void onResponse(JSONObject object) {

				// A false status is ignored, and so is a network error through the empty error
				// listener; no subscription is attempted.
				if (object.optBoolean("status")) {
					JSONObject dataObject = object.optJSONObject("data");
					String topicArn = dataObject.optString("topic_arn");
					try {
						subscribeTopic(title,topicArn);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError e) {

			}
		};
		RequestManager.getInstance(context)
				.requestJson(url, listener, errorListener,true,false);

	}

}
