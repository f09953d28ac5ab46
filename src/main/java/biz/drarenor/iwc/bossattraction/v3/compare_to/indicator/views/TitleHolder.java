/*
 * Looks up the title text, unit text and expand arrow of an indicator title row by id, once at
 * construction, and keeps them as public fields for TitleViewHolder to fill on each bind.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.indicator.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class TitleHolder {
    public TextView titleTextView;
    public TextView unitTextView;
    public ImageView expandImageView;

    public TitleHolder(View view) {
        bindViews(view);
    }

    /**
     * Each cast assumes the id names a view of that type; otherwise it throws ClassCastException.
     */
    private void bindViews(View view) {
        titleTextView = (TextView) view.findViewById(R.id.compareIndicatorTitleItem_titleTextView);
        unitTextView = (TextView) view.findViewById(R.id.compareIndicatorTitleItem_unitTextView);
        expandImageView = (ImageView) view.findViewById(R.id.compareIndicatorTitleItem_expandImageView);
    }
}
