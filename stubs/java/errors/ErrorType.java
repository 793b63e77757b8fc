// Stand-in: part of JW Player (not served by any registry); only what the app calls.
package errors;

public enum ErrorType {
    badConnection, cantLoadPlayer, cantPlayVideo, liveStreamDown, protectedContent, technicalError
}
