/*
 * Base for fragment pagers whose subclasses decide, through isSelectable, whether each page
 * position may be chosen.
 */
package biz.drarenor.iwc.bossattraction.controller.k.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;

public abstract class IndicatorPagerAdapter extends FragmentPagerAdapter {

    private Drawable groupMarkDrawable;

    public IndicatorPagerAdapter(FragmentManager fm) {
        super(fm);
        groupMarkDrawable = AppApplication.getAppContext().getResources().getDrawable(R.drawable.group_mark_selector);
        // Bounds are set to the drawable's minimum width and height so it has a drawable size
        // without further measuring.
        groupMarkDrawable.setBounds(0, 0, groupMarkDrawable.getMinimumWidth(), groupMarkDrawable.getMinimumHeight());
    }

    /**
     * Subclasses answer, for each page position, whether it can be selected.
     */
    public abstract boolean isSelectable(int position);
}
