// Stand-in for the Instreamatic voice-ad SDK (not served by the registry), under the short names the
// app calls it by: only the members the app calls. It plays nothing: a started ad reports NONE.
package ra;

/** A voice recognition event. */
public class c_2 {
    public static final Object c = new Object();

    public enum c_3 {
        UPDATE,
        RESPONSE
    }

    public interface b_2 {
        void onVoiceEvent(c_2 event);
    }

    public static class d_3 {
        public String a;
    }

    private final c_3 type;

    public c_2(c_3 type) {
        this.type = type;
    }

    public c_3 b() {
        return type;
    }

    public d_3 e() {
        return new d_3();
    }

    public String f() {
        return "";
    }
}
