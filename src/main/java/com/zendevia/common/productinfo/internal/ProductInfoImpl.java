/*
 * Reports fixed product identifiers: a constant name and track version, plus the product version
 * read from the generated build config.
 */
package com.zendevia.common.productinfo.internal;

import com.zendevia.common.BuildConfig;
import com.zendevia.common.productinfo.ProductInfoProvider;

public final class ProductInfoImpl implements ProductInfoProvider {
    @Override
    public String getProductName() {
        return "embed.android.sdk";
    }

    @Override
    public String getProductTrackVersion() {
        return "v3.0.0";
    }

    @Override
    public String getProductVersion() {
        return BuildConfig.FIREWORK_SDK_VERSION;
    }
}
