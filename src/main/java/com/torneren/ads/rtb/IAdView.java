/*
 * Declares the pause and resume calls an ad view must accept.
 */
package com.torneren.ads.rtb;

public interface IAdView {
    void onPause();

    void onResume();

}
