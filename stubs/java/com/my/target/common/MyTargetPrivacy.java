// Stand-in for the myTarget SDK (not served by the registry): only the members the app calls.
// It serves no ads: a load reports no ad.
package com.my.target.common;

public final class MyTargetPrivacy {
    public static void setUserConsent(boolean consent) {
    }
}
