/*
 * Shows the tab variant of the brief trip layout, whose finish label closes the host activity when
 * tapped. As in the other brief fragments, the root is inflated on the first onCreateView call,
 * cached in a field and returned on every later call. The listener is therefore bound only once.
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

public class BriefTripTabFragment extends Fragment {
    private Activity hostActivity;
    public static BriefTripTabFragment newInstance() {
        return new BriefTripTabFragment();
    }


    /** root layout being cached in the fragment's life cycle */
    RelativeLayout rootLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.brief_layout_trip_frag_tab, container, false);
            // Captured once, at inflation; the click handler finishes this stored activity instead
            // of looking one up when tapped.
            hostActivity = getActivity();
            rootLayout.findViewById(R.id.finishTV).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hostActivity.finish();
                }
            });
        } else {
            System.out.println("called NONO NO CreateView");
        }
        return rootLayout;
    }
}
