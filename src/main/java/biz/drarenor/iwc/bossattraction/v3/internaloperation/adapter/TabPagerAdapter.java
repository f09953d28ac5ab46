package biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.ChartFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailListFragment;

/**
 * Pager with a detail tab and a trending tab; the page count starts at 2 and can be lowered with
 * setPageCount.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private int pageCount = 2;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * The count must stay within 0 to 2, because getItem and getPageTitle only know two positions.
     */
    public void setPageCount(int count) {
        pageCount = count;
    }

    // fragment shown on the page at the given position
    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 have a fragment; a larger page count would hand null to the pager
        // for the extra pages.
        switch (position) {
            case 0:
                return DetailListFragment.newInstance();
            case 1:
                return ChartFragment.newInstance();
        }
        return null;
    }

    // number of pages
    @Override
    public int getCount() {
        return pageCount;
    }

    // tab title of the page at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past 1 fall back to the superclass title.
        switch (position) {
            case 0:
                return context.getString(R.string.detail);
            case 1:
                return context.getString(R.string.trending);
        }
        return super.getPageTitle(position);
    }
}
