/*
 * Sends asynchronous HTTP requests to tracking URLs taken from a parsed VAST document. Each method
 * except trackVastError walks the same path: the first ad, its inline element, then, where needed,
 * the first creative and its linear part. It returns without sending anything at the first level
 * that is empty or null. A single HTTP client is created on the first request and shared by all
 * methods.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;

import com.torneren.http.HttpClient;
import com.torneren.http.Request;
import com.torneren.http.SimpleHttpClient;

import java.util.List;

public class VASTHelper {
    /**
     * Set only by getHttpClient on the first request.
     */
    private HttpClient httpClient;

    private HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new SimpleHttpClient();
        }

        return httpClient;
    }

    /**
     * Requests every tracking URL whose event name matches event exactly with equals, so several
     * entries for one event each get a request, and a name with no match sends nothing.
     */
    public void trackEvent(@NonNull VAST vast, @NonNull String event) {
        List<Ad> ads = vast.getAds();

        if (ads.size() == 0) {
            return;
        }

        InLine inLine = ads.get(0).getInLine();

        if (inLine == null) {
            return;
        }

        List<Creative> creatives = inLine.getCreatives();

        if (creatives.size() == 0) {
            return;
        }

        Linear linear = creatives.get(0).getLinear();

        if (linear == null) {
            return;
        }

        List<Tracking> trackings = linear.getTrackingEvents();

        if (trackings == null) {
            return;
        }

        for (Tracking tracking : trackings) {
            if (tracking.getEvent().equals(event)) {
                String event_url = tracking.getValue();

                getHttpClient().executeAsync(new Request.Builder(event_url).build());
            }
        }
    }

    /**
     * Uses the inline element's error URLs; trackVastError uses the document-level error URL
     * instead.
     */
    public void trackShowError(@NonNull VAST vast) {
        List<Ad> ads = vast.getAds();

        if (ads.size() == 0) {
            return;
        }

        InLine inLine = ads.get(0).getInLine();

        if (inLine == null) {
            return;
        }

        for (String error : inLine.getErrors()) {
            getHttpClient().executeAsync(new Request.Builder(error).build());
        }
    }

    /**
     * Only the click-tracking URLs are requested; no click-through destination is opened here.
     */
    public void trackClick(@NonNull VAST vast) {
        List<Ad> ads = vast.getAds();

        if (ads.size() == 0) {
            return;
        }

        InLine inLine = ads.get(0).getInLine();

        if (inLine == null) {
            return;
        }

        List<Creative> creatives = inLine.getCreatives();

        if (creatives.size() == 0) {
            return;
        }

        Linear linear = creatives.get(0).getLinear();

        if (linear == null) {
            return;
        }

        VideoClicks videoClicks = linear.getVideoClicks();

        if (videoClicks == null) {
            return;
        }

        List<String> trackings = videoClicks.getClickTracking();

        if (trackings == null) {
            return;
        }

        for (String clickTracking : trackings) {
            getHttpClient().executeAsync(new Request.Builder(clickTracking).build());
        }
    }

    /**
     * A document without an error URL sends nothing.
     */
    public void trackVastError(@NonNull VAST vast) {
        String tracking = vast.getError();

        if (tracking != null) {
            getHttpClient().executeAsync(new Request.Builder(tracking).build());
        }
    }

    /**
     * Requests every impression URL of the first ad's inline element, with no creative needed.
     */
    public void trackImpression(@NonNull VAST vast) {
        List<Ad> ads = vast.getAds();

        if (ads.size() == 0) {
            return;
        }

        InLine inLine = ads.get(0).getInLine();

        if (inLine == null) {
            return;
        }

        for (String impression : inLine.getImpressions()) {
            getHttpClient().executeAsync(new Request.Builder(impression).build());
        }
    }
}
