// Stand-in for the myTarget SDK (not served by the registry): only the members the app calls.
// It serves no ads: a load reports no ad.
package com.my.target.common;

public class CustomParams {
    public void setAge(int age) {
    }

    public void setGender(int gender) {
    }
}
