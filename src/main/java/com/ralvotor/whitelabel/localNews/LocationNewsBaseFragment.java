package com.ralvotor.whitelabel.localNews;

import androidx.fragment.app.Fragment;

/** The local-news tab of the bottom bar: news for the chosen location. */
public class LocationNewsBaseFragment extends Fragment {
}
