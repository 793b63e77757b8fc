package com.zendevia.featuretoggle;

/**
 * Wrapper for resources, may be generated. Should not be modified.
 */
public final class R {
    private R() {}

    public static final class raw {
        public static final int feature_toggles_default = 0x7f110007;

        private raw() {}
    }
}
