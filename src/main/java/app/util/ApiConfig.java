/*
 * Chooses API base URLs from AppConfig: the guest base when AppUtils finds no stored account
 * token, the logged-in base otherwise, and the post base as the default.
 */
package app.util;

import android.content.Context;

import app.settings.AppConfig;

public abstract class ApiConfig {

    public static String resolveBaseUrl(Context context) {
        return AppUtils.getStoredAccount(context) == null
                ? AppConfig.getInstance().getGuestApiBase()
                : AppConfig.getInstance().getLoggedinApiBase();
    }

    public static String getDefaultBaseUrl() {
        return AppConfig.getInstance().getPostApiBase();
    }
}
