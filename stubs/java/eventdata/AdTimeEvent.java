// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package eventdata;

/** Position and duration of the playing ad, in seconds. */
public class AdTimeEvent {
    private final double position;
    private final double duration;

    public AdTimeEvent(double position, double duration) {
        this.position = position;
        this.duration = duration;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
