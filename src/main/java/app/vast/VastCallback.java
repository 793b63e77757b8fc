package app.vast;

import errors.AdError2;
import models.VastResponse;

/**
 * Receives either a response or an error; with an error the loader passes a null response.
 */
public interface VastCallback {
    void onResult(VastResponse vastResponse, AdError2 adError);

}
