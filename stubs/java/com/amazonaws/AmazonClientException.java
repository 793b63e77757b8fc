// Stand-in for the AWS SDK's AmazonClientException (the SDK is not on this build); only what the app calls.
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }
}
