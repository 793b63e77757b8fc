// Stand-in: the Taboola recommendations widget is not served by Maven Central. An empty view that
// fetches nothing; only the members the app calls.
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;
import com.taboola.android.listeners.TaboolaEventListener;

public class TaboolaWidget extends FrameLayout {
    public TaboolaWidget(Context context) {
        super(context);
    }

    public void setInterceptScroll(boolean intercept) {
    }

    public TaboolaWidget setPublisher(String publisher) {
        return this;
    }

    public TaboolaWidget setMode(String mode) {
        return this;
    }

    public TaboolaWidget setPageType(String pageType) {
        return this;
    }

    public TaboolaWidget setPlacement(String placement) {
        return this;
    }

    public TaboolaWidget setPageUrl(String pageUrl) {
        return this;
    }

    public TaboolaWidget setPageId(String pageId) {
        return this;
    }

    public void setTaboolaEventListener(TaboolaEventListener listener) {
    }

    public void fetchContent() {
    }
}
