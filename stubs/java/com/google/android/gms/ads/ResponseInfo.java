// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads;

public final class ResponseInfo {
    public String getResponseId() { return null; }

    public String getMediationAdapterClassName() { return null; }

    @Override
    public String toString() { return "{\"Response ID\": \"null\", \"Mediation Adapter Class Name\": \"\"}"; }
}
