/*
 * Single-method interface that supplies a plugin name string when asked.
 */
package com.torneren.ads.mediation.common;

public interface PluginNameProvider {
    String getValue();
}
