package com.ralvotor.whitelabel.other.utilities;

/** The ad network an ad config serves its units from. */
public enum AdConfigContext {
    GOOGLE_AD_MANAGER,
    IN_MOBI_ADS,
    PUBMATIC
}
