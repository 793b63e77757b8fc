package com.zendevia.sdk;

/**
 * The SDK's build constants: the backend's default base URLs, which the manifest meta-data
 * (fw_base_url, fw_pixel_base_url, fw_web_socket) override.
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.zendevia.sdk";
  public static final String BASE_URL = "https://api.videofeed.example";
  public static final String PIXEL_BASE_URL = "https://pixels.videofeed.example/";
  public static final String WEB_SOCKET = "wss://ws.videofeed.example/socket";
}
