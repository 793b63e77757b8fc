// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package eventdata;

/** An ad break's start: its position in the pod, if the ad is part of one. */
public class AdPlayEvent {
    public static class PodInfo {
        private final int position;

        public PodInfo(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    private final PodInfo podInfo;

    public AdPlayEvent(PodInfo podInfo) {
        this.podInfo = podInfo;
    }

    public PodInfo getPodInfo() {
        return podInfo;
    }
}
