/*
 * Hosts the polls UI. It applies slide transitions, logs the section name, reads the screen,
 * position and pollId extras into fields, and places a PollsFragment in frame_layout. The fragment
 * receives the launching intent's extras unchanged as its arguments.
 */
package com.ralvotor.whitelabel.polls;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.utilities.AlarmReceiver;

import java.util.ArrayList;

import settings.BaseActivity;

public class PollsActivity extends BaseActivity {

    private Context context;
    public int position=0;
    private ArrayList optionIds= new ArrayList();
    private int selectedPosition = 0;
    private String pollId;
    private ArrayList resultIds=new ArrayList();
    private boolean dataLoaded=false;
    private String screen = "menu";
    private String dateFormat = "dd-MM-yyyy kk:mm:ss";
    private AlarmReceiver alarmReceiver;
    private int count = 0 ;
    private boolean active = true;
    private int pageNumber = 1;

    private void initViews(){

        // context must be set here before onCreate passes it to AnalyticsTracker, so initViews has
        // to run before that call.
        context=this;
        alarmReceiver = new AlarmReceiver();

        findViewById(R.id.backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the back icon calls finish directly, so it skips the exit
                // animation that onBackPressed sets.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is set after super.onBackPressed, so the closing screen slides down using
        // bottom_down.
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polls);

        overridePendingTransition(R.anim.bottom_up, R.anim.nothing);
        initViews();
        AnalyticsTracker.getInstance(context).logSectionName("Poll Screen");

        try {
            android.os.Bundle b = this.getIntent().getExtras();
            if (b != null && b.containsKey("screen")) {
                screen = b.getString("screen");
            }

            if (b!=null && b.containsKey("position")){
                selectedPosition=b.getInt("position");
                position=b.getInt("position");
            }

            if (b!=null && b.containsKey("pollId")){
                pollId=b.getString("pollId");
            }

        }catch (Exception e){
            e.printStackTrace();
            // Any failure while reading the extras falls back to the "menu" screen value.
            screen = "menu";
        }

        Bundle bundle = getIntent().getExtras();
        Fragment fragment = new PollsFragment();
        // The whole extras bundle, which may be null, goes to the fragment, so the fragment sees
        // the same keys read above.
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag lets the fragment be found later as "Polls Fragment", and replace removes any
        // fragment already in the container.
        fragmentTransaction.replace(R.id.frame_layout, fragment, "Polls Fragment");
        fragmentTransaction.commit();
    }
}
