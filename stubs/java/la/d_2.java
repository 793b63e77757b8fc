// Stand-in for the Instreamatic voice-ad SDK (not served by the registry), under the short names the
// app calls it by: only the members the app calls. It plays nothing: a started ad reports NONE.
package la;

/** Ad server region. */
public enum d_2 {
    EUROPE,
    GLOBAL
}
