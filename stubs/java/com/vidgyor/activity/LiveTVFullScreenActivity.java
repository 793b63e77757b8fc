// Stand-in: the Vidgyor live TV SDK is not served by any registry. Only what the app calls.
package com.vidgyor.activity;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the SDK's full-screen live TV player (extras "channelName", "packageName"): plays nothing. */
public class LiveTVFullScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
