/*
 * Button actions an ad overlay can trigger, implemented by its controller.
 */
package ads2;

public interface AdController {
    void toggleFullscreen();

    void hideControls();

    void showControls();

    void finishClickthrough();

    void openClickthrough();
}
