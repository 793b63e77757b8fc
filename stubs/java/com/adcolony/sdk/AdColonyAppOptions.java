// Stand-in for the AdColony SDK (not served by the registry): only the members the app calls, under
// the names the app calls them by. It serves no ads: a banner request is not filled.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    /** Sets the privacy framework the consent below is given under. */
    public AdColonyAppOptions n(String framework) {
        return this;
    }

    /** Sets the user's consent under that framework. */
    public AdColonyAppOptions o(boolean consent) {
        return this;
    }
}
