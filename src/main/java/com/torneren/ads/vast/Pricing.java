/*
 * Pairs a pricing model string with a currency string; both are required, fixed at construction,
 * and neither is checked or parsed.
 */
package com.torneren.ads.vast;

import androidx.annotation.NonNull;

class Pricing {
    @NonNull
    private final String currency;
    @NonNull
    private final String model;

    public Pricing(@NonNull String model, @NonNull String currency) {
        this.model = model;
        this.currency = currency;
    }

    @NonNull
    public String getCurrency() {
        return currency;
    }

    @NonNull
    public String getModel() {
        return model;
    }
}
