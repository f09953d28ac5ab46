// Stand-in for the Facebook SDK's GraphRequest: there is no connection to the Graph API, so a
// request for the signed-in user fails unless a test's own call has set that user's profile
// (setMeProfile); then the requested fields of it are answered. The answer comes on the main
// looper, as from a request run in the background.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {
    private static JSONObject meProfile;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /**
     * A request for the profile of the user that the token belongs to.
     */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * For tests: the profile that me requests answer from now on; null makes them fail again.
     */
    public static synchronized void setMeProfile(JSONObject profile) {
        meProfile = profile;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    /**
     * Runs the request; the callback gets the answer on the main looper.
     */
    public void j() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse answer() {
        JSONObject profile;
        synchronized (GraphRequest.class) {
            profile = meProfile;
        }
        if (accessToken == null || accessToken.b() == null) {
            return new GraphResponse(null, "An active access token must be used");
        }
        if (profile == null) {
            return new GraphResponse(null, "No connection to the Graph API");
        }
        String fields = parameters.getString("fields");
        if (fields == null) {
            return new GraphResponse(profile, null);
        }
        JSONObject picked = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim();
                // A name the profile lacks is skipped silently; the Graph API answers an unknown
                // User field with an error.
                if (profile.has(name)) {
                    picked.put(name, profile.get(name));
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, e.getMessage());
        }
        return new GraphResponse(picked, null);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
