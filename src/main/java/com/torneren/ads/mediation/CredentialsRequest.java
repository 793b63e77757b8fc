/*
 * Carries the inputs of a credentials request: the ad format names, the app open date and an
 * optional click id, all exposed to the package through getters.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

public class CredentialsRequest
{
    @NonNull
    protected final String[] formats;
    @NonNull
    protected final Date openDate;
    protected final String clickId;

    public CredentialsRequest(@NonNull String[] formats,
                              @NonNull Date openDate,
                              @Nullable String clickId)
    {
        this.formats = formats;
        this.openDate = openDate;
        this.clickId = clickId;
    }

    @Nullable
    String getClickId()
    {
        return clickId;
    }

    @NonNull
    String[] getFormats()
    {
        return formats;
    }

    /**
     * The long division truncates before the cast, so 1,500,999 ms gives "1500".
     */
    @NonNull
    String getOpenDate()
    {
        // We need seconds, not milli seconds
        return String.valueOf(Math.round((double) (openDate.getTime() / 1000)));
    }
}
