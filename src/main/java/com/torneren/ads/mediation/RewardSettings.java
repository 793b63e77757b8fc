/*
 * Immutable holder for a reward callback URL, currency amount and currency name, all nullable,
 * with value equality over the three fields.
 */
package com.torneren.ads.mediation;

import androidx.annotation.Nullable;

import java.util.Objects;

public class RewardSettings {
    private final @Nullable
    String callbackUrl;

    private final @Nullable
    String currencyAmount;

    private final @Nullable
    String currencyName;

    public RewardSettings(@Nullable String callbackUrl, @Nullable String currencyAmount, @Nullable String currencyName) {
        this.callbackUrl = callbackUrl;
        this.currencyAmount = currencyAmount;
        this.currencyName = currencyName;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Only an exact RewardSettings class matches: getClass is used instead of instanceof, so a
        // subclass instance compares unequal.
        if (o == null || getClass() != o.getClass()) return false;
        RewardSettings that = (RewardSettings) o;
        // Objects.equals treats two nulls as equal, so two settings whose fields are all null
        // equal each other.
        return Objects.equals(callbackUrl, that.callbackUrl) && Objects.equals(currencyAmount, that.currencyAmount) && Objects.equals(currencyName, that.currencyName);
    }

    @Nullable
    public String getCallbackUrl() {
        return callbackUrl;
    }

    @Nullable
    public String getCurrencyAmount() {
        return currencyAmount;
    }

    @Nullable
    public String getCurrencyName() {
        return currencyName;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always get equal
        // hash codes.
        return Objects.hash(callbackUrl, currencyAmount, currencyName);
    }
}
