// Stand-in: the Taboola widget's listener (not served by Maven Central). Only the called members.
package com.taboola.android.listeners;

import com.taboola.android.TaboolaWidget;

public interface TaboolaEventListener {
    void taboolaViewResizeHandler(TaboolaWidget widget, int height);

    boolean taboolaViewItemClickHandler(String url, boolean isOrganic);
}
