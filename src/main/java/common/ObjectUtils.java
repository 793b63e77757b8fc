package common;

/**
 * The parts of an object's default text form: its class name and identity hash.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static String getClassName(Object object) {
        return object.getClass().getName();
    }

    public static String getIdentityHash(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
