/*
 * Creates native ad providers by numeric id from a table of class names fixed in the constructor.
 * create looks up the class name, skips networks the MediationContext has disabled for the
 * "native" format, and calls the class's static isProviderInstalled method. Only when that returns
 * true does it build the provider through its five-argument constructor. Unknown ids, disabled
 * networks, providers that are not installed and errors in the reflective steps all yield null;
 * missing classes are logged at info and other errors at error.
 */
package com.torneren.ads.mediation.nativeads;

import android.content.Context;

import com.torneren.ads.mediation.AdNetworkConfig;
import com.torneren.ads.mediation.MediationContext;
import com.torneren.ads.mediation.logger.AdsATALog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NativeAdProviderSelectorBase {
    private Map<Integer, String> providerMap = new HashMap();
    
    NativeAdProviderSelectorBase() {
        this.providerMap.put(Integer.valueOf(21), "com.torneren.ads.mediation.nativeads.MyTargetNativeAdProvider");
        this.providerMap.put(Integer.valueOf(3), "com.torneren.ads.mediation.nativeads.SmaatoNativeAdProvider");
        this.providerMap.put(Integer.valueOf(7), "com.torneren.ads.mediation.nativeads.AdMobNativeAdProvider");
        this.providerMap.put(Integer.valueOf(5), "com.torneren.ads.mediation.nativeads.StartAppNativeAdProvider");
        this.providerMap.put(Integer.valueOf(31), "com.torneren.ads.mediation.nativeads.FacebookNativeAdProvider");
        this.providerMap.put(Integer.valueOf(18), "com.torneren.ads.mediation.nativeads.MoPubNativeAdProvider");
        this.providerMap.put(Integer.valueOf(6), "com.torneren.ads.mediation.nativeads.InMobiNativeAdProvider");
        this.providerMap.put(Integer.valueOf(40), "com.torneren.ads.mediation.nativeads.RtbNativeAdProvider");
    }
    
    protected NativeAdProvider create(Context context, int providerId, AdNetworkConfig adNetworkConfig, NativeAdsManager nativeAdsManager, NativeAdProvider.OnAdLoadListener onAdLoadListener) {
        // These calls run before the try block, so exceptions from them reach the caller instead
        // of turning into null.
        MediationContext mediationContext = nativeAdsManager.getMediationContext();
        String line = "==== Native Provider ";
        String adNetworkName = adNetworkConfig.getName();
        String className = this.providerMap.get(Integer.valueOf(providerId));
        // The disabled check uses the network name from the config, while the table lookup uses
        // the numeric id.
        if (className != null && !mediationContext.isAdNetworkDisabled("native", adNetworkName)) {
            try {
                Class clazz = Class.forName(className);
                // getDeclaredMethod finds only a method declared on that class itself, not an
                // inherited one; setAccessible lets it be private.
                Method method = clazz.getDeclaredMethod("isProviderInstalled", new Class[0]);
                method.setAccessible(true);
                // invoke with a null target works only on a static method; otherwise the exception
                // lands in the Throwable branch.
                if (((Boolean) method.invoke(null, new Object[0])).booleanValue()) {
                    AdsATALog.i(line + adNetworkConfig.getName() + " is installed");
                    // The parameter types must match the constructor exactly, so Integer.class
                    // needs a boxed Integer parameter, not an int.
                    return (NativeAdProvider) clazz.getDeclaredConstructor(new Class[]{Context.class, Integer.class, AdNetworkConfig.class, NativeAdsManager.class, NativeAdProvider.OnAdLoadListener.class}).newInstance(new Object[]{context, Integer.valueOf(providerId), adNetworkConfig, nativeAdsManager, onAdLoadListener});
                }
                AdsATALog.i(line + adNetworkConfig.getName() + " is not installed");
            } catch (NoClassDefFoundError e) {
                AdsATALog.i(line + adNetworkConfig.getName() + " is not installed");
            } catch (ClassNotFoundException e) {
                AdsATALog.i(line + adNetworkConfig.getName() + " is not installed");
            } catch (Throwable th) {
                AdsATALog.e(line + adNetworkConfig.getName() + " instantiate error: " + th.getMessage());
            }
        }
        return null;
    }
}
