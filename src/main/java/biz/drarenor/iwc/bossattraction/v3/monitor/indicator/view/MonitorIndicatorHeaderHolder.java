/*
 * Looks up, by id under the given root view, the images and text views of an indicator header row,
 * so callers can fill in its name and its actual and target values. Each field is set once in the
 * constructor; an id missing from the layout leaves its field null, since findViewById returns
 * null then.
 */
package biz.drarenor.iwc.bossattraction.v3.monitor.indicator.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class MonitorIndicatorHeaderHolder {
    public ImageView dropdownImageView;
    public TextView nameTextView;
    public TextView actualValueTextView;
    public TextView targetValueTextView;
    public ImageView arrowImageView;

    public MonitorIndicatorHeaderHolder(View rootView) {
        dropdownImageView = (ImageView) rootView.findViewById(R.id.monitorIndicatorHeader_dropdownImageView);
        nameTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorHeader_nameTextView);
        actualValueTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorHeader_actualValueTextView);
        targetValueTextView = (TextView) rootView.findViewById(R.id.monitorIndicatorHeader_targetValueTextView);
        arrowImageView = (ImageView) rootView.findViewById(R.id.monitorIndicatorHeader_arrowImageView);
    }
}
