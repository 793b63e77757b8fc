// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package media;

public enum MediaType {
    HLS, DASH, MP4, WEBM, AAC, MP3, M4A, OGG
}
