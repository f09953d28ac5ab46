/*
 * Hosts the favorites screen under the home tab as a tabbed pager whose pages come from a
 * collection pager adapter, with an edit action that opens the collection editor. A boolean
 * argument selects independent mode, which turns on the up button and tab visibility and keeps the
 * base class name instead of the home root tag. The adapter is built in onCreate, the views in
 * onCreateView, and the pager is wired in onActivityCreated. The page listener and the options
 * menu share currentPage and editItem so that edit is offered only on the first page.
 */
package biz.drarenor.iwc.bossattraction.v3.collection;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.tabs.home.HomeTabType;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.collection.adapter.CollectionPagerAdapter;
import biz.drarenor.iwc.bossattraction.v3.collection.views.CollectionFragmentViews;

public class CollectionFragment extends BaseToolbarFragment {

    private CollectionPagerAdapter pagerAdapter;

    /**
     * Stores the mode flag in the fragment arguments, which the framework restores when it
     * re-creates the fragment; every mode check reads it back from there.
     */
    public static CollectionFragment newInstance(boolean isIndependentMode) {
        Bundle args = new Bundle();
        args.putBoolean("IS_INDEPENDENT_MODE_KEY", isIndependentMode);

        CollectionFragment fragment = new CollectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private boolean isIndependentMode() {
        // Falls back to false, the embedded mode, when the key is absent.
        return getArguments().getBoolean("IS_INDEPENDENT_MODE_KEY", false);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return isIndependentMode();
    }

    @Override
    public String getClassName() {
        // Independent mode keeps the base class's name; embedded mode always reports the fixed
        // home root tag.
        return isIndependentMode()? super.getClassName(): "HomeRootTag";
    }

    @Override
    public boolean isTabVisible() {
        return isIndependentMode();
    }

    @Override
    public TabId getTabId() {
        return TabId.Home;
    }

    @Override
    public Object getTab() {
        return getCollectionType();
    }

    public HomeTabType getCollectionType() {
        return HomeTabType.Collection;
    }

    private CollectionFragmentViews collectionViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before any view exists, so the same adapter is set
        // on the pager again if the view is re-created.
        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.collection_fragment, container, false);
        collectionViews = new CollectionFragmentViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupPager();
    }

    /**
     * Index of the selected pager page; it starts at 0 and only the page listener changes it.
     */
    private int currentPage;
    /**
     * Assigned when the options menu is built and toggled later by the page listener.
     */
    private MenuItem editItem;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.setting_edit, menu);
        // The shared menu resource also contains a complete action, which this screen always
        // hides.
        menu.findItem(R.id.action_complete).setVisible(false);
        editItem = menu.findItem(R.id.action_edit);
        // Edit shows only on the first page: with currentPage 0 it is visible, and with 1 it is
        // hidden.
        editItem.setVisible(currentPage == 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_edit) {
            openEditor();
        }
        // Every item, including edit, is still passed to the base class, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    private void openEditor() {
        postFragmentEvent(EditCollectionFragment.newInstance());
    }

    private void setupAdapter() {
        pagerAdapter = new CollectionPagerAdapter(getChildFragmentManager(),activity);
    }

    private void setupPager() {
        setupTabs();
        // Tabs are linked before the adapter is set, and the page listener is registered last.
        setupViewPager();
    }

    private void setupTabs() {
        collectionViews.tabLayout.setupWithViewPager(collectionViews.viewPager);
    }

    private void setupViewPager() {
        collectionViews.viewPager.setAdapter(pagerAdapter);
        collectionViews.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Relies on editItem having been set in onCreateOptionsMenu before the user
                // changes page.
                editItem.setVisible(currentPage == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("My Favorite");
    }
}
