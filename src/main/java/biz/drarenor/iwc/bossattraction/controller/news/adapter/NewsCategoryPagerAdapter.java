/*
 * ViewPager adapter with one NewsRecyclerFragment page for each NewsCategory. FragmentPagerAdapter
 * calls getItem only when it has no fragment for a position. instantiateItem therefore pushes the
 * current category into every fragment, new or reused. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager instantiate each page again. This also runs
 * updateCategory again after setItems changes the list.
 */
package biz.drarenor.iwc.bossattraction.controller.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.controller.news2.NewsRecyclerFragment;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory;

import java.util.ArrayList;
import java.util.List;

public class NewsCategoryPagerAdapter extends FragmentPagerAdapter {

    private List<NewsCategory> items = new ArrayList<>();

    public NewsCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    synchronized public List<NewsCategory> getItems() {
        return items;
    }

    /**
     * The list is replaced as is and notifyDataSetChanged is not called. The pager only picks up
     * the change when that call is made.
     */
    synchronized public void setItems(List<NewsCategory> items) {
        this.items = items;
    }


    @Override
    public Fragment getItem(int position) {
        return NewsRecyclerFragment.newInstance(items.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsRecyclerFragment fragment = (NewsRecyclerFragment) super.instantiateItem(container, position);
        // A reused fragment may still hold an older category at this position, so it is updated on
        // every instantiation.
        fragment.updateCategory(items.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        NewsCategory categoryItem = items.get(position);
        final int categoryId = categoryItem.getNewsCategoryId();
        String categoryName;
        // For ids known to news2.NewsCategory, the title is a string resource. Any other id falls
        // back to the category's own title text.
        if (biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory.isValidId(categoryId)) {
            categoryName = AppApplication.getAppContext().getString(biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory.fromId(categoryId).getNameResId());
        } else {
            categoryName = categoryItem.getTitle();
        }
        return categoryName;
    }

    /**
     * Returns the index of the first category with this id. If no category has the id it returns
     * 0, which looks the same as a match at the first page.
     */
    public int findPosition(int categoryId) {
        for (int i = 0; i < getItems().size(); i++) {
            if (categoryId == getItems().get(i).getNewsCategoryId())
                return i;
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
