// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package deviceinfo;

public class SystemInfo {
    public String applicationName;
    public String bundleId;
    public String sdkVersion;
    public String deviceModel;
    public String sdkPlatform;
    public boolean textToSpeech;
    public boolean systemCaptions;
    public String hardwareAcceleration;
}
