package support;

/** Fixed values of the viewer. */
public abstract class Constants {
    /** The key name used when no collection key was configured. */
    public static final String DEFAULT_KEY = "default";
}
