/*
 * Hosts one of two child fragments in a container and lets two tab texts switch between them, and
 * shows an edit menu item whose visibility follows the group's EDIT_STORE permission. The fragment
 * registers itself on the shared holder while its view exists and, on a permissions update for the
 * current app id, refreshes that menu item. Every tab click, including the simulated click in
 * onActivityCreated, runs through tabClickListener, which marks the selected tab and calls
 * showSection. The section field survives view rebuilds and decides which tab is clicked when the
 * view is set up again.
 */
package biz.drarenor.iwc.bossattraction.v3.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.PermissionsUpdateEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionGroup;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.ComparePeriodsFragment;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.ComparePresenter;
import biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter.CompareView;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.storecompare.presenter.StoreComparePresenter;
import biz.drarenor.iwc.bossattraction.v3.storecompare.view.StoreCompareViewHolder;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The store page of a group: switches between the overview and the comparison with the same
 * period of last year. Users allowed to edit store data get a menu item that opens the yearly
 * store targets.
 */
public class StoreFragment extends GroupTabFragment implements MainEventListener<ValueHolder> {
    private StoreCompareViewHolder binding;
    /**
     * Null until the first tab click; onActivityCreated treats null as Summary.
     */
    private Section section;
    /**
     * Null until onCreateOptionsMenu runs.
     */
    private MenuItem editMenuItem;

    public static StoreFragment registerEvents() {
        Bundle args = new Bundle();

        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        HolderRegistry.getSharedHolder().register(this);

        contentView = inflater.inflate(R.layout.store_fragment, container, false);
        binding = new StoreCompareViewHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(activity.getString(R.string.store));
        binding.overviewTextView.setOnClickListener(tabClickListener);
        binding.samePeriodCompareTextView.setOnClickListener(tabClickListener);

        // The section outlives the view, so a rebuilt view shows the section shown before.
        if (section == Section.ComparePeriods) {
            // performClick goes through tabClickListener, so the tab selection and the child
            // fragment are set together.
            binding.samePeriodCompareTextView.performClick();
        } else {
            binding.overviewTextView.performClick();
        }
    }

    @Override
    public void onDestroyView() {
        HolderRegistry.getSharedHolder().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_maintain, menu);
        editMenuItem = menu.findItem(R.id.action_edit);
        updateEditMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Returns true so the selection is handled here and not passed on to the base class.
            pushFragment(StoreTargetFragment.newInstance());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Exactly one tab is selected; any view other than the compare tab is treated as the
            // summary tab.
            binding.overviewTextView.setSelected(v == binding.overviewTextView);
            binding.samePeriodCompareTextView.setSelected(v == binding.samePeriodCompareTextView);
            showSection(v == binding.samePeriodCompareTextView ? Section.ComparePeriods : Section.Summary);
        }
    };

    private void showSection(Section section) {
        // The shown section is not replaced again, unless the view was rebuilt without it.
        if (this.section == section && getChildFragmentManager().findFragmentById(binding.fragmentContainer.getId()) != null) {
            return;
        }
        // The new section is stored before the commit, which FragmentTransaction runs
        // asynchronously.
        this.section = section;
        // A new child instance is built on each switch, and replace removes the one already in the
        // container.
        Fragment fragment = section == Section.ComparePeriods
                ? ComparePeriodFragment.newInstance()
                : StoreSummaryFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(binding.fragmentContainer.getId(), fragment);
        transaction.commit();
    }

    private void updateEditMenu() {
        // The menu may not exist yet; onCreateOptionsMenu calls this again once it does.
        if (editMenuItem == null) {
            return;
        }
        editMenuItem.setTitle(R.string.set_target);
        // Visible only when the group permission for the current app id grants any EDIT_STORE
        // permission.
        editMenuItem.setVisible(AppManager.getGroupPermissionFor(getCurrentAppId()).hasAnyPermission(PermissionGroup.EDIT_STORE));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder holder) {
        // The value is checked first, so the cast to PermissionsUpdateEvent happens only for
        // permission updates; updates for other ids are ignored.
        if (holder.getValue() == EventType.PERMISSIONS_UPDATE
                && ((PermissionsUpdateEvent) holder).getUserId().equals(getCurrentAppId())) {
            updateEditMenu();
        }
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
        return false;
    }

    /**
     * Any value other than ComparePeriods, including null, leads to the summary tab.
     */
    public enum Section {
        Summary,
        ComparePeriods
    }

    /**
     * Store values of this year against the same months of last year.
     */
    public static class ComparePeriodFragment extends ComparePeriodsFragment {

        public static ComparePeriodFragment newInstance() {
            Bundle bundle = new Bundle();
            ComparePeriodFragment fragment = new ComparePeriodFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        protected DetailSection[] getSections() {
            // The same sections as the store overview beside it.
            return new DetailSection[]{DetailSection.Signed};
        }

        @Override
        protected ExampleType getExampleType() {
            return ExampleType.StoreComparePeriod;
        }

        /**
         * Supplies the store presenter to the base compare screen.
         */
        @Override
        protected ComparePresenter createPresenter(CompareView view) {
            return new StoreComparePresenter(view);
        }

        /**
         * Routes compare errors to the fragment's standard error display.
         */
        @Override
        public void showMessage(RestErrorType error) {
            showErrorMessage(error);
        }

        @Override
        protected void onFragmentShown() {
            AppManager.getAnalyticsModule().getPageModule().trackScreen("Store Compare Periods");
        }

        @Override
        public TabId getTabId() {
            return null;
        }

        @Override
        public Object getTab() {
            return null;
        }
    }
}
