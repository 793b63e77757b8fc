// Stand-in for the Instreamatic voice-ad SDK (not served by the registry), under the short names the
// app calls it by: only the members the app calls. It plays nothing: a started ad reports NONE.
package ma;

/** An ad manager event. */
public class a_2 {
    public static final Object c = new Object();

    public enum c_3 {
        READY,
        STARTED,
        COMPLETED,
        SKIPPED,
        NONE,
        FAILED
    }

    public interface b_2 {
        void onAdmanEvent(a_2 event);
    }

    private final c_3 type;

    public a_2(c_3 type) {
        this.type = type;
    }

    public c_3 b() {
        return type;
    }
}
