/*
 * Shows a brief trip layout in which tapping textView2 closes the host activity. The root view is
 * inflated only on the first onCreateView call and kept in a field. Later calls return that same
 * view tree, so the click listener is attached once per fragment instance.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ralvotor.whitelabel.eightpmprimetime.R;

public class BriefTripFragment extends Fragment {
    private Activity hostActivity;
    public static BriefTripFragment newInstance() {
        return new BriefTripFragment();
    }

    /** root layout being cached in the fragment's life cycle */
    RelativeLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.brief_layout_trip_frag, container, false);
            // The listener below uses this captured reference rather than looking up the activity
            // when the tap happens.
            hostActivity = getActivity();
            rootLayout.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hostActivity.finish();
                }
            });
        } else {
            // This branch runs when the view is requested again; the cached root is returned
            // unchanged, without re-inflating or re-binding.
            System.out.println("called NONO NO CreateView");
        }
        return rootLayout;
    }
}
