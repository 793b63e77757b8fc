package com.ralvotor.whitelabel.other.utilities;

/**
 * The ad network the app's ad config selects: Google Ad Manager ("ad_manager"), InMobi or PubMatic.
 */
public enum AdConfigContext {
    GOOGLE_AD_MANAGER,
    IN_MOBI_ADS,
    PUBMATIC
}
