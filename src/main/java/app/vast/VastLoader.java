package app.vast;

import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.utility.h_2;

import errors.AdError2;
import models.AdRequest2;
import models.VastResponse;
import parsers.VastParser;
import requests.AdRequestConfig;

/**
 * Runs a request off the main thread and reports its result to the callback on the main looper.
 */
public class VastLoader {
    private final AdRequestConfig request;

    private final int expectedCode;

    private final VastCallback listener;

    private final Handler handler;

    /**
     * Request timeout in milliseconds
     */
    private int timeoutMillis = 5000;

    public VastLoader(AdRequestConfig adRequestConfig, int expectedCode,
                      VastCallback listener) {
        request = adRequestConfig;
        this.listener = listener;
        this.expectedCode = expectedCode;
        // Bound to the main looper so callbacks always run on the UI thread, whatever thread the
        // load ran on.
        handler = new Handler(Looper.getMainLooper());
    }

    private VastResponse parseResponse(String response, int statusCode,
                                       AdRequest2 bidResponse) {
        final VastResponse vastResponse = VastParser.parse(response,
                VastResponse.class);
        // A parsed response goes to the callback and is returned; when none parsed, an error is
        // posted only if the status matches expectedCode.
        if (vastResponse != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onResult(vastResponse, null);
                    }
                }
            });
        } else if (statusCode == expectedCode) {
            postError(null, 100,
                    "Failed to parse vast response.");
        }
        return vastResponse;
    }

    private void postError(final VastResponse response, final int errorCode,
                           final String errorMsg) {
        // The listener is checked inside the posted task, so a null listener drops the error
        // quietly.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(null, new AdError2(errorCode, errorMsg));
                }
            }
        });
    }

    public void load(final String url) {
        h_2.A(new Runnable() {
            @Override
            public void run() {
                // The url itself is passed as the response text, with expectedCode as the status,
                // so a url that parses as no VAST posts the parse error.
                parseResponse(url, VastLoader.this.expectedCode, null);
            }
        });
    }

    /**
     * Sets the request timeout in milliseconds
     */
    public void setTimeout(int timeoutMillis) {
        // Stored only; nothing in this class reads timeoutMillis.
        this.timeoutMillis = timeoutMillis;
    }
}
