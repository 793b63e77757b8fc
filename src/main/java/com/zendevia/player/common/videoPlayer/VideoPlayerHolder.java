/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.zendevia.player.common.videoPlayer;

public abstract class VideoPlayerHolder {
}
