// Stand-in for the InMobi SDK (the served version predates the API the app calls): only the members
// the app calls, under the names the app calls them by. It serves no ads: a banner load reports no fill.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_FILL
    }

    private final StatusCode statusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return "No fill";
    }
}
