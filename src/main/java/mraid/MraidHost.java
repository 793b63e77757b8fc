package mraid;

/** The issue the shelf hands to the viewer once its grid cell is tapped: the volume to open. */
public class MraidHost {

    private final String volume;

    public MraidHost(String volume) {
        this.volume = volume;
    }

    public String getVolume() {
        return volume;
    }
}
