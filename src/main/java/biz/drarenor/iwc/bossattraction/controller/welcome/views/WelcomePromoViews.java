/*
 * Holds the title, content and image views of one welcome promo page, looked up by id from that
 * page's root view.
 */
package biz.drarenor.iwc.bossattraction.controller.welcome.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class WelcomePromoViews {
    public TextView titleTextView;
    public TextView contentTextView;
    public ImageView imageView;

    /**
     * A missing id leaves its field null rather than failing here.
     */
    public WelcomePromoViews(View rootView) {
        titleTextView = (TextView) rootView.findViewById(R.id.welcomePromo_titleTextView);
        contentTextView = (TextView) rootView.findViewById(R.id.welcomePromo_contentTextView);
        imageView = (ImageView) rootView.findViewById(R.id.welcomePromo_imageView);
    }
}
