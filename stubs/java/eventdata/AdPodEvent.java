// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package eventdata;

public class AdPodEvent {
    private final String clickUrl;
    private final String adTitle;
    private final String adId;
    private final int podLength;
    private final int podPosition;

    public AdPodEvent(String clickUrl, String adTitle, String adId, int podLength, int podPosition) {
        this.clickUrl = clickUrl;
        this.adTitle = adTitle;
        this.adId = adId;
        this.podLength = podLength;
        this.podPosition = podPosition;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdId() {
        return adId;
    }

    public int getPodLength() {
        return podLength;
    }

    public int getPodPosition() {
        return podPosition;
    }
}
