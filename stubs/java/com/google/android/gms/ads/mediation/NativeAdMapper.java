// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads.mediation;

public abstract class NativeAdMapper {
    private String headline;
    private String body;
    private String callToAction;
    private boolean overrideClickHandling;
    private boolean overrideImpressionRecording;

    public String getHeadline() { return headline; }

    public void setHeadline(String headline) { this.headline = headline; }

    public String getBody() { return body; }

    public void setBody(String body) { this.body = body; }

    public String getCallToAction() { return callToAction; }

    public void setCallToAction(String callToAction) { this.callToAction = callToAction; }

    public void setOverrideClickHandling(boolean value) { overrideClickHandling = value; }

    public void setOverrideImpressionRecording(boolean value) { overrideImpressionRecording = value; }
}
