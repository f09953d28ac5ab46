/*
 * Caches the plan row's views, namely the version text, expiry date, buy button and warning icon,
 * found once by id so that VersionOrderViewHolder can set their text, colours and visibility on
 * each bind.
 */
package biz.drarenor.iwc.bossattraction.controller.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class VersionOrderHolder {
    public TextView versionView;
    public TextView expiryDateView;
    public TextView buyView;
    public ImageView warningView;

    public VersionOrderHolder(View view) {
        versionView = (TextView) view.findViewById(R.id.moreVersionOrder_versionTextView);
        expiryDateView = (TextView) view.findViewById(R.id.moreVersionOrder_expiryDateTextView);
        buyView = (TextView) view.findViewById(R.id.moreVersionOrder_buyTextView);
        warningView = (ImageView) view.findViewById(R.id.moreVersionOrder_warningImageView);
    }
}
