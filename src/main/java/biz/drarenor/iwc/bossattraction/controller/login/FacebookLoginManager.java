/*
 * Runs a Facebook sign-in and turns it into a SocialLoginInfo for a FacebookLoginListener. login
 * registers a callback on the lazily created LoginManager and CallbackManager, then hands the
 * activity and the permission list to the LoginManager. A successful result flows into
 * fetchProfile, which sends a Graph "me" request for the id and email fields and reports the
 * outcome to the same listener. The host activity has to forward its onActivityResult here,
 * because the callback registered in login is only reached through the cached CallbackManager.
 */
package biz.drarenor.iwc.bossattraction.controller.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.util.ErrorMessages;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginManager {
    /**
     * Created on first use and then reused, so the instance given to registerCallback in login is
     * the same one that onActivityResult later forwards results to.
     */
    private CallbackManager callbackManager;
    private LoginManager loginManager;
    /**
     * Asks for the public profile and email. The email permission matters because fetchProfile
     * reads the email field with getString, which throws when that field is absent.
     */
    private List<String> permissions = new ArrayList<String>() {{
        add("public_profile");
        add("email");
    }};

    public void login(Activity activity, final FacebookLoginListener listener) {
        // A new callback is registered on every call, and it captures this call's listener.
        getLoginManager().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The listener is not told anything yet; it hears back only after the Graph
                // profile request completes.
                fetchProfile(result.getAccessToken(), listener);
            }

            // Cancelling calls neither listener method, so the caller gets no reply at all.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                // The SDK exception's message is passed on unchanged and may be null.
                listener.onError(error.getMessage());
            }
        });
        getLoginManager().a(activity, permissions);
    }

    public void fetchProfile(final AccessToken token, final FacebookLoginListener listener) {
        GraphRequest request = GraphRequest.newMeRequest(token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the Graph call returned no JSON user data; this is
                        // reported as a generic server error message.
                        if (object == null) {
                            listener.onError(ErrorMessages.getErrorMessage(AppApplication.getAppContext(), RestErrorType.SERVER_ERROR));
                            return;
                        }

                        SocialLoginInfo info = new SocialLoginInfo();
                        try {
                            info.setAccessToken(token.b());
                            info.setUserId(object.getString("id"));
                            // getString throws JSONException when the key is missing, for example
                            // when no email comes back. onSuccess is then skipped, the partly
                            // filled info is dropped and the error path runs.
                            info.setEmail(object.getString("email"));
                            listener.onSuccess(info);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError(ErrorMessages.getErrorMessage(AppApplication.getAppContext(), RestErrorType.SERVER_ERROR));
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the response to the two keys the callback reads.
        parameters.putString("fields", "email,id");
        request.setParameters(parameters);
        request.j();
    }

    /**
     * Must be called from the host activity's onActivityResult; otherwise the callback registered
     * in login never runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    public void logOut() {
        getLoginManager().d();
    }

    private CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.a();
        }
        return callbackManager;
    }

    private LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = LoginManager.c();
        }
        return loginManager;
    }

    /**
     * For each login attempt, exactly one of these methods is called, except when the user
     * cancels.
     */
    public interface FacebookLoginListener {
        void onSuccess(SocialLoginInfo info);

        void onError(String message);
    }
}
