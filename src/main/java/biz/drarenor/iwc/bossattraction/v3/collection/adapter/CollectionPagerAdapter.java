/*
 * Supplies a two-page tab pager whose titles come from string resources. Position 0 holds a
 * company collection page built with newInstance(false), and position 1 holds a news page.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.home.NewsFragment;
import biz.drarenor.iwc.bossattraction.v3.collection.CompanyCollectionFragment;

public class CollectionPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public CollectionPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    // Page title
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.company);
            case 1:
                return context.getString(R.string.news);
            default:
                // Positions other than 0 and 1 get an empty title rather than null.
                return "";
        }
    }

    // Page count
    @Override
    public int getCount() {
        // This count must match the cases in getPageTitle and getItem. If it is raised without
        // adding cases, getItem returns null for the new position.
        return 2;
    }

    // Page fragment
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CompanyCollectionFragment.newInstance(false);
            case 1:
                return NewsFragment.newInstance();
            default:
                return null;
        }
    }
}
