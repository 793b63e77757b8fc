package app.viewer.plugin;

/**
 * The session token of the logged-in reader, as SessionLoginTask last refreshed it from the stored
 * login; reset on login and logout so no token of an old login is handed out.
 */
public abstract class TokenUtil {
    private static String token;

    public static synchronized String getToken() {
        return token;
    }

    static synchronized void setToken(String value) {
        token = value;
    }

    public static synchronized void reset() {
        token = null;
    }
}
