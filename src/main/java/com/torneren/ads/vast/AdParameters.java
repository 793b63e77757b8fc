/*
 * Pairs a raw parameters string with a flag saying whether that string is XML-encoded; the value
 * is stored as given and never decoded here.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class AdParameters {
    @NonNull
    private final String value;
    private final boolean xmlEncoded;


    public AdParameters(boolean xmlEncoded, @NonNull String value) {
        this.xmlEncoded = xmlEncoded;
        this.value = value;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    public boolean isXmlEncoded() {
        return xmlEncoded;
    }
}
