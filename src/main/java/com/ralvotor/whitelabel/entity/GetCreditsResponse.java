/*
 * Parses a credits API response. The boolean "status" decides whether the "data" object is wrapped
 * as GetCreditsData or the "error" object as GetCreditsError. Only that one is set, and the other
 * stays null. A null input leaves status false and both parts null.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCreditsResponse {

    private boolean status;
    private GetCreditsData data;
    private GetCreditsError error;

    public GetCreditsResponse(JSONObject jsonObject) {
        if(jsonObject != null) {
            setStatus(jsonObject.optBoolean("status"));
            // isStatus reads the value just set, so the branch follows the response's "status",
            // and a missing key counts as false.
            if(isStatus()) {
                setData(new GetCreditsData(jsonObject.optJSONObject("data")));
            } else {
                setError(new GetCreditsError(jsonObject.optJSONObject("error")));
            }
        }
    }

    /**
     * Error details from the "error" object: a numeric "code", the "msg" text and the optional
     * "details" array. A null object leaves code 0 and the others null.
     */
    class GetCreditsError {
        private int code;
        private String message;
        private JSONArray details;

        public GetCreditsError(JSONObject jsonObject) {
            if(jsonObject != null) {
                setCode(jsonObject.optInt("code"));
                setMessage(jsonObject.optString("msg"));
                setDetails(jsonObject.optJSONArray("details"));
            }
        }

        public int getCode() {
            return code;
        }

        public JSONArray getDetails() {
            return details;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDetails(JSONArray details) {
            this.details = details;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Success payload: the "msg" text plus a Credits built from the "credits" object, which is
     * passed on even when absent. A null object leaves both fields null.
     */
    public class GetCreditsData {
        private String message;
        private Credits credits;

        public GetCreditsData(JSONObject jsonObject) {
            if(jsonObject !=  null) {
                setMessage(jsonObject.optString("msg"));
                setCredits(new Credits(jsonObject.optJSONObject("credits")));
            }
        }

        public Credits getCredits() {
            return credits;
        }

        public String getMessage() {
            return message;
        }

        public void setCredits(Credits credits) {
            this.credits = credits;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public GetCreditsData getData() {
        return data;
    }

    public GetCreditsError getError() {
        return error;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(GetCreditsData data) {
        this.data = data;
    }

    public void setError(GetCreditsError error) {
        this.error = error;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
