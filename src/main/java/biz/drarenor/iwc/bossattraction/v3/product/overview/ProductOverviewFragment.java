/*
 * Shows a group's production page with two sections sharing one child container: the overview
 * pager with its overdue and unfinished pages, and the trend chart. Two text views act as tabs; a
 * click marks only the clicked one selected and calls showSection, which swaps the child fragment
 * through the child fragment manager. The chosen section is kept in a field, so when the view is
 * rebuilt onActivityCreated clicks the tab shown before, and showSection skips the swap when the
 * same section is asked for and the container still holds a fragment.
 */
package biz.drarenor.iwc.bossattraction.v3.product.overview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.produce.view.ProduceOverviewHolder;
import biz.drarenor.iwc.bossattraction.v3.produce.view.ProduceOverviewPagerHolder;
import biz.drarenor.iwc.bossattraction.v3.produceoverdue.fragment.ProduceOverdueFragment;
import biz.drarenor.iwc.bossattraction.v3.producetrend.ProduceTrendFragment;
import biz.drarenor.iwc.bossattraction.v3.produceunfinished.ui.ProduceUnfinishedFragment;

/**
 * The production page of a group: switches between the overview (overdue and unfinished orders,
 * one page each) and the trend chart.
 */
public class ProductOverviewFragment extends GroupTabFragment {
    private ProduceOverviewHolder binding;
    /**
     * Null until the first showSection; onActivityCreated treats null as Overview.
     */
    private Section section;

    /**
     * Creates the fragment with an empty argument bundle; no section is passed in, so a new
     * instance starts on Overview.
     */
    public static ProductOverviewFragment registerEvents() {
        Bundle args = new Bundle();

        ProductOverviewFragment fragment = new ProductOverviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.product_overview_fragment, container, false);
        binding = new ProduceOverviewHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(activity.getString(R.string.produce));
        // The listeners must be set before the performClick below, since performClick runs the
        // listener to select a tab and show its section.
        binding.overviewTextView.setOnClickListener(tabClickListener);
        binding.trendChartTextView.setOnClickListener(tabClickListener);

        // The section outlives the view, so a rebuilt view shows the section shown before.
        if (section == Section.TrendChart) {
            binding.trendChartTextView.performClick();
        } else {
            binding.overviewTextView.performClick();
        }
    }

    /**
     * A field initializer, so the listener exists before onActivityCreated sets it on the tabs.
     * Any view other than the trend tab leads to Overview.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            binding.overviewTextView.setSelected(v == binding.overviewTextView);
            binding.trendChartTextView.setSelected(v == binding.trendChartTextView);
            showSection(v == binding.trendChartTextView ? Section.TrendChart : Section.Overview);
        }
    };

    private void showSection(Section section) {
        // The shown section is not replaced again, unless the view was rebuilt without it.
        if (this.section == section && getChildFragmentManager().findFragmentById(binding.childFragmentContainer.getId()) != null) {
            return;
        }
        // Stored before the transaction, so the skip check above sees the new section on the next
        // click.
        this.section = section;
        Fragment fragment = section == Section.TrendChart
                ? ProduceTrendFragment.Companion.newInstance()
                : OverviewPagerFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace drops whatever the container holds, so only one section is present at a time.
        transaction.replace(binding.childFragmentContainer.getId(), fragment);
        // commit runs the transaction later on the main thread, so the new child appears after
        // this method returns.
        transaction.commit();
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean showsGroupMenu() {
        // The group menu is hidden on this page.
        return false;
    }

    /**
     * Which child the container shows; kept across view rebuilds in the section field.
     */
    public enum Section {
        Overview,
        TrendChart
    }

    /**
     * The overview section: overdue and unfinished production orders on two pages under tabs.
     */
    public static class OverviewPagerFragment extends BaseFragment {
        private ProduceOverviewPagerHolder views;

        public static OverviewPagerFragment newInstance() {
            Bundle args = new Bundle();
            OverviewPagerFragment fragment = new OverviewPagerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            contentView = inflater.inflate(R.layout.product_overview_pager_fragment, container, false);
            views = new ProduceOverviewPagerHolder(contentView);
            return contentView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The child manager keeps the pages with this fragment, so they go when it is
            // replaced by the trend chart.
            views.viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Position 0 is the overdue page and any other position the unfinished page;
                    // getCount of 2 limits positions to 0 and 1.
                    return position == 0
                            ? ProduceOverdueFragment.Companion.newInstance()
                            : ProduceUnfinishedFragment.Factory.newInstance();
                }

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Titles follow the same order as getItem, so each tab names the page beneath
                    // it.
                    return activity.getString(position == 0 ? R.string.produce_overdue : R.string.produce_unfinished);
                }
            });
            // Builds one tab per page, labelled by getPageTitle, and keeps tab and page selection
            // in step.
            views.tabLayout.setupWithViewPager(views.viewPager);
        }
    }
}
