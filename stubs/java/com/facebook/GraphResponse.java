// Stand-in for the Facebook SDK's GraphResponse: the answer to a GraphRequest, an object or an
// error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject object;
    private final String errorMessage;

    public GraphResponse(JSONObject object, String errorMessage) {
        this.object = object;
        this.errorMessage = errorMessage;
    }

    /**
     * Null when the request failed.
     */
    public JSONObject getJSONObject() {
        return object;
    }

    /**
     * Null when the request succeeded.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
