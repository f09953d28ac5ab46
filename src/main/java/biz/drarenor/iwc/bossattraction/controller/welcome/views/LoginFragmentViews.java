/*
 * Looks up the login screen's widgets once from a root view and exposes them as public fields.
 * These are the toolbar, the email and password inputs, the login and forgot-password texts, the
 * third-party login area with its two provider layouts, and a version label. The constructor also
 * changes one widget's text.
 */
package biz.drarenor.iwc.bossattraction.controller.welcome.views;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class LoginFragmentViews {
    public Toolbar toolbar;
    public EditText emailEditText;
    public EditText passwordEditText;
    public TextView loginTextView;
    public TextView forgotPasswordTextView;
    public View thirdLoginLayout;
    public LinearLayout facebookLoginLayout;
    public LinearLayout googleLoginLayout;
    public TextView versionTextView;

    /**
     * Every lookup except thirdLoginLayout casts to a concrete widget type. A missing id yields
     * null, and a mismatched type throws ClassCastException.
     */
    public LoginFragmentViews(View rootView) {
        toolbar = (Toolbar) rootView.findViewById(R.id.loginFragment_toolbar);
        emailEditText = (EditText) rootView.findViewById(R.id.loginFragment_emailEditText);
        passwordEditText = (EditText) rootView.findViewById(R.id.loginFragment_passwordEditText);
        loginTextView = (TextView) rootView.findViewById(R.id.loginFragment_loginTextView);
        forgotPasswordTextView = (TextView) rootView.findViewById(R.id.loginFragment_forgotPasswordTextView);
        // Appends a full-width question mark to whatever text the layout gave this view. Because
        // this runs in the constructor, building a second instance over the same root view appends
        // a second mark.
        forgotPasswordTextView.append("？");
        // Kept as a plain View with no cast, so any widget type under this id is accepted.
        thirdLoginLayout = rootView.findViewById(R.id.loginFragment_thirdLoginLayout);
        facebookLoginLayout = (LinearLayout) rootView.findViewById(R.id.loginFragment_facebookLoginLayout);
        googleLoginLayout = (LinearLayout) rootView.findViewById(R.id.loginFragment_googleLoginLayout);
        versionTextView = (TextView) rootView.findViewById(R.id.loginFragment_versionTextView);
    }
}
