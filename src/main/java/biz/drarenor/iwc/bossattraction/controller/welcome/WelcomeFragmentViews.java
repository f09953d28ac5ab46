/*
 * Holds the welcome screen's login button, register text, promo pager and page radio group. Each
 * is looked up once by id from the given root view and exposed as a public field.
 */
package biz.drarenor.iwc.bossattraction.controller.welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class WelcomeFragmentViews {
    public Button loginButton;
    public TextView registerTextView;
    public ViewPager promoViewPager;
    public RadioGroup pageRadioGroup;

    /**
     * Each cast assumes the layout under rootView declares that id with that widget type. A
     * missing id leaves the field null, and a different widget type throws ClassCastException.
     */
    public WelcomeFragmentViews(View rootView) {
        loginButton = (Button) rootView.findViewById(R.id.welcomeFragment_loginButton);
        registerTextView = (TextView) rootView.findViewById(R.id.welcomeFragment_registerTextView);
        promoViewPager = (ViewPager) rootView.findViewById(R.id.welcomeFragment_promoViewPager);
        pageRadioGroup = (RadioGroup) rootView.findViewById(R.id.welcomeFragment_pageRadioGroup);
    }
}
