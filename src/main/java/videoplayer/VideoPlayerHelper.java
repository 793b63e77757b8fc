package videoplayer;

/** Helper of the story screen's inline player; the screen only holds a reference to it. */
public class VideoPlayerHelper {
}
