package settings;

/** Keys of the third-party push and event services, as the app config sets them. */
public final class AppSettings {

    public static String izootoKey = "";
    public static String feedifyKey = "";
    public static String eventTrackingKey = "";

    private AppSettings() {
    }
}
