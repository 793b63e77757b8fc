// Stand-in for the Instreamatic voice-ad SDK (not served by the registry), under the short names the
// app calls it by: only the members the app calls. It plays nothing: a started ad reports NONE.
package la;

/** The ad manager. */
public interface c_2 {
    e_2 m();

    boolean isPlaying();

    void i(Object voiceAdapter);

    void start();

    void pause();

    void play();

    void skip();
}
