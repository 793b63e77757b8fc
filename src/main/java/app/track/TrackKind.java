/*
 * Enumerates the three kinds of track: captions, chapters and thumbnails.
 */
package app.track;

public enum TrackKind {
    CAPTIONS,
    CHAPTERS,
    THUMBNAILS;
}
