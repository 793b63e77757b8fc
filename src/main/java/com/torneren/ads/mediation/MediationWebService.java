/*
 * Three ways to fetch credentials for the same request: as a parsed response object, as a JSON
 * object, or as the raw string, each delivered through a callback.
 */
package com.torneren.ads.mediation;

import androidx.annotation.NonNull;

import com.torneren.ads.base.WebServiceCallback;

import org.json.JSONObject;

public interface MediationWebService {
    void getCredentials(@NonNull CredentialsRequest request, @NonNull WebServiceCallback<CredentialsResponse> callback);
    void getCredentialsJson(@NonNull CredentialsRequest request, @NonNull WebServiceCallback<JSONObject> callback);
    void getCredentialsRaw(@NonNull CredentialsRequest request, @NonNull WebServiceCallback<String> callback);
}
