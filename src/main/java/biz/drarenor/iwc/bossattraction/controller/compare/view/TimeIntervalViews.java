/*
 * Looks up the three period-choice TextViews of a time-interval picker and also gathers them into
 * allViews in one-, two-, three-year order. Callers can then loop over them or address one by
 * index.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class TimeIntervalViews {
    public TextView latestYearView;
    public TextView latestTwoYearView;
    public TextView latestThreeYearView;
    public TextView[] allViews;

    public TimeIntervalViews(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        this.latestYearView = (TextView) rootView.findViewById(R.id.compareChooseTimeInterval_latestYear);
        this.latestTwoYearView = (TextView) rootView.findViewById(R.id.compareChooseTimeInterval_latestTwoYear);
        this.latestThreeYearView = (TextView) rootView.findViewById(R.id.compareChooseTimeInterval_latestThreeYear);
        // The array is built after the lookups, so it holds the found views rather than nulls.
        this.allViews = new TextView[] {
                latestYearView,
                latestTwoYearView,
                latestThreeYearView
        };
    }
}
