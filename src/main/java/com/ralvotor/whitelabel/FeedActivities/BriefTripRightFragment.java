/*
 * Shows the right-hand brief trip panel, where one flag decides whether a finish label or a bottom
 * arrow appears. newInstance stores the flag both on the instance and in the arguments bundle. On
 * first inflation, onCreateView reads the flag back from the arguments, wires textView2 and the
 * finish label to close the host activity, and then applies the visibility choice. The inflated
 * root is cached, so all of this setup runs only once per fragment instance.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class BriefTripRightFragment extends Fragment {
    private Activity hostActivity;
    private ImageView arrowImage;
    private TextView finishText;
    /**
     * Defaults to false, which means the arrow is shown, when neither newInstance nor the
     * arguments supply a value.
     */
    private boolean showFinish = false;

    public static BriefTripRightFragment newInstance(boolean isShow) {
        BriefTripRightFragment fragment = new BriefTripRightFragment();
        // Set on the instance and also kept in the arguments, so a fragment recreated by
        // the system after rotation or process death keeps the chosen value.
        fragment.showFinish  = isShow;
        Bundle args = new Bundle();
        args.putBoolean("isShow", isShow);
        fragment.setArguments(args);
        return fragment;
    }


    /** root layout being cached in the fragment's life cycle */
    RelativeLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls skip straight to returning the
        // cached root with its visibilities already set.
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.brief_layout_trip_right_frag, container, false);
            hostActivity = getActivity();
            if (getArguments() != null) {
                // The current field value is the fallback, so arguments without the isShow key
                // keep what newInstance set, or false otherwise.
                showFinish = getArguments().getBoolean("isShow", showFinish);
            }
            arrowImage = rootLayout.findViewById(R.id.ivBottomArrow);
            finishText = rootLayout.findViewById(R.id.finishTV);
            rootLayout.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hostActivity.finish();
                }
            });

            // The finish label and textView2 both end the host activity, so either tap closes the
            // screen.
            finishText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hostActivity.finish();
                }
            });



            // Exactly one of the two views ends up visible: true shows the finish label and hides
            // the arrow, false does the reverse.
            if(showFinish){
                finishText.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.GONE);
            }else {
                finishText.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
            }
        } else {
            System.out.println("called NONO NO CreateView");
        }
        return rootLayout;
    }
}
