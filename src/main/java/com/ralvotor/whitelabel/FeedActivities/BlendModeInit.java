/*
 * Abstract class whose only member is a static doNothing method with an empty body.
 */
package com.ralvotor.whitelabel.FeedActivities;

public abstract class BlendModeInit{

    public static void doNothing(){
    }
}
