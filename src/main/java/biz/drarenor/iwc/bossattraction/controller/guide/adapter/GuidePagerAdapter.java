/*
 * Serves a fixed list of ready-made views to a ViewPager. Each page is keyed by its own view, so
 * the same instances are added and removed as pages come into and leave range.
 */
package biz.drarenor.iwc.bossattraction.controller.guide.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<View> pages = new ArrayList<>();

    public void setPages(List<View> pages) {
        // Keeps the caller's list, not a copy. Nothing here calls notifyDataSetChanged, so set the
        // pages before the adapter is attached.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the view itself as the page key, and isViewFromObject depends on that.
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the stored view by position so that it can be re-added later without already
        // having a parent.
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
