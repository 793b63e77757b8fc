/*
 * Receives playback progress as a float position value.
 */
package app.progress;

public interface ProgressListener2 {

  void onProgress(float position);

}
