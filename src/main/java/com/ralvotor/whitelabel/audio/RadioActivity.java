/*
 * Screen that starts and stops a streaming playback service and mirrors its state with a spinning
 * disc image and a play or pause icon. play checks the network and then startPlayback records the
 * start in preferences, starts the animation and calls startService with the intent built in
 * onCreate, which carries the stream url and a start action. The receiver is registered in
 * onResume and unregistered in onStop, and between those calls it follows "radio" broadcasts to
 * toggle the animation and icon. The stop button stops the service, sets FirstTime back to true
 * and closes the screen.
 */
package com.ralvotor.whitelabel.audio;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import media.PlaybackService;

import settings.BaseActivity;

public class RadioActivity extends BaseActivity {
    private ImageView playButton, cdImage, stopButton;
    private Animation rotateAnimation;
    private Intent serviceIntent;
    IntentFilter intentFilter;
    private boolean firstTime;
    /**
     * Shared by every instance and filled lazily by getAppPreferences.
     */
    private static SharedPreferences preferences;
    /**
     * Built in onCreate with its message; public and static so it can be reached without this
     * instance.
     */
    public static ProgressDialog progressDialog;
    private RadioActivity radioActivity;
    /**
     * Keeps the disc and button in step with playback when the service broadcasts on the "radio"
     * action.
     */
    BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as stopped.
            boolean playing = intent.getBooleanExtra("PLAYING_VALUE", false);
            if (!playing) {
                int flag = PlaybackService.flag;
                cdImage.clearAnimation();
                playButton.setImageResource(R.drawable.apollo_holo_dark_play);
            } else {
                int flag = PlaybackService.flag;
                cdImage.startAnimation(rotateAnimation);
                playButton.setImageResource(R.drawable.apollo_holo_dark_pause);
            }
        }
    };


    /**
     * Uses a private preferences file named after this class; once cached, later calls return it
     * whatever context they pass.
     */
    public static SharedPreferences getAppPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(RadioActivity.class.getName(), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Writes FirstTime as false before starting, so the flag shows whether playback has started
     * since the last stop; commit writes synchronously.
     */
    private void startPlayback(Intent serviceIntent) {
        firstTime = getAppPreferences(radioActivity).getBoolean("FirstTime", true);
        if (!firstTime) {
            int flag = PlaybackService.flag;
        }
        getAppPreferences(radioActivity).edit().putBoolean("FirstTime", false).commit();
        cdImage.startAnimation(rotateAnimation);
        int flag = PlaybackService.flag;
        startService(serviceIntent);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        radioActivity = this;
        playButton = findViewById(R.id.playBT);
        cdImage = findViewById(R.id.cdIV);
        stopButton = findViewById(R.id.stopIV);
        rotateAnimation = AnimationUtils.loadAnimation(radioActivity, R.anim.rotate);
        // Keeps the disc at its last rotated position instead of snapping back when the animation
        // ends.
        rotateAnimation.setFillAfter(true);
        serviceIntent = new Intent(radioActivity, PlaybackService.class);
        // The stream the radio section hands on (its banner's url).
        serviceIntent.putExtra("url", getIntent().getStringExtra("url"));
        // The service receives this action with each startService call from startPlayback.
        serviceIntent.setAction(NameConstant.STARTFOREGROUND_ACTION);
        intentFilter = new IntentFilter();
        // Only broadcasts with the action "radio" reach playbackReceiver.
        intentFilter.addAction("radio");
        // Analytics errors are printed and ignored so the screen still opens.
        try {
            AnalyticsTracker.getInstance(radioActivity).trackScreenIfEnabled("RadioActivity", radioActivity);
        }catch(Exception e){
            e.printStackTrace();
        }

        progressDialog = new ProgressDialog(radioActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        progressDialog.setMessage("Preparing Media Player.");
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int flag = PlaybackService.flag;
                stopService(serviceIntent);
                cdImage.clearAnimation();
                playButton.setImageResource(R.drawable.apollo_holo_dark_play);
                // Resets the flag so the next start counts as a first start again.
                getAppPreferences(radioActivity).edit().putBoolean("FirstTime", true).commit();
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing network only brings up a toast here; the receiver is registered either way.
        if (Helper.isNetworkAvailable(this)) {
            int flag = PlaybackService.flag;
        } else {
            Toast.makeText(radioActivity, "No Network Found.", Toast.LENGTH_SHORT).show();
        }
        registerReceiver(playbackReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onResume.
        unregisterReceiver(playbackReceiver);
        super.onStop();
    }

    /**
     * Does nothing but show a toast when there is no network, so the service is never started
     * offline.
     */
    public void play(View src) {
        if (Helper.isNetworkAvailable(this)) {
            startPlayback(serviceIntent);
        } else
            Toast.makeText(radioActivity, "No Network Found.", Toast.LENGTH_SHORT).show();
    }


}
