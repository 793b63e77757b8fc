/*
 * Serializable holder for an app's name, logo path, package name and version name; every field
 * starts null and is filled only through its setter. The fields are package-private, so classes in
 * the same package can also read them directly.
 */
package com.ralvotor.whitelabel.entity;

import java.io.Serializable;

public class PublishersDao implements Serializable {
    String appName;
    String logoPath;
    String packageName;
    String versionName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
