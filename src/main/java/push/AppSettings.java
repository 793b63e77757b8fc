package push;

/** Push service ids the app config sets (GCM sender, AWS app, pool and endpoint ARNs). */
public final class AppSettings {

    public static String gcmId = "";
    public static String awsAppId = "";
    public static String awsPoolId = "";
    public static String awsAppArn = "";
    public static String awsAndroidArn = "";

    private AppSettings() {
    }
}
