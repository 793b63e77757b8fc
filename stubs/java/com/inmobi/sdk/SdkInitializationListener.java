// Stand-in for the InMobi SDK (the served version predates the API the app calls): only the members
// the app calls, under the names the app calls them by. It serves no ads: a banner load reports no fill.
package com.inmobi.sdk;

import androidx.annotation.Nullable;

public interface SdkInitializationListener {
    void onInitializationComplete(@Nullable Error error);
}
