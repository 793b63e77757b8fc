/*
 * Callback for every AdsATALog message and its optional Throwable, called whether or not logcat
 * output is enabled.
 */
package com.torneren.ads.mediation.logger;

public interface LogEventListener {
    void onLogD(String msg, Throwable t);
    
    void onLogE(String msg, Throwable t);
    
    void onLogI(String msg, Throwable t);
    
    void onLogV(String msg, Throwable t);
    
    void onLogW(String msg, Throwable t);
}
