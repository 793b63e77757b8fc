/*
 * Package-private mutable static string, shared by every class in this package.
 */
package com.torneren.ads.mediation.common;

class AppPackageName {
    static String value;
}
