// Stand-in for the Google Mobile Ads SDK (its current API is not served by the registry): only the
// members the app calls. It loads no ads; loads report no fill unless a caller sets otherwise.
package com.google.android.gms.ads;

public final class AdValue {
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    private AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public static AdValue zza(int precisionType, String currencyCode, long valueMicros) {
        return new AdValue(precisionType, currencyCode, valueMicros);
    }

    public int getPrecisionType() { return precisionType; }

    public String getCurrencyCode() { return currencyCode; }

    public long getValueMicros() { return valueMicros; }
}
