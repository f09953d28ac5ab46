/*
 * Shows shipment data in three comparison sections, each a child fragment chosen by one of three
 * tab text views, plus an edit menu item gated by permissions. Once the activity exists, tab
 * listeners are attached and the saved section (or the summary) is re-selected by a simulated
 * click. That click passes through the shared listener to showSection and a child fragment
 * replace. While its view exists, the fragment listens on the shared holder bus and refreshes the
 * menu item when a permissions update for the current app id arrives.
 */
package biz.drarenor.iwc.bossattraction.v3.compare;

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
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.v3.shipment.overview.views.CompareViews;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShipmentFragment extends GroupTabFragment implements MainEventListener<ValueHolder> {
    /**
     * Rebuilt on every onCreateView, so it always wraps the current content view.
     */
    private CompareViews binding;
    /**
     * Null until the first tab is chosen; kept on the fragment object, so it survives a view
     * rebuild and decides which tab createGroupApi re-clicks.
     */
    private Section section;
    /**
     * Null until onCreateOptionsMenu runs; onPermissionsChanged does nothing while it is null.
     */
    private MenuItem editMenuItem;

    /**
     * Returns a new instance whose arguments bundle is empty.
     */
    public static ShipmentFragment registerEvents() {
        Bundle args = new Bundle();

        ShipmentFragment fragment = new ShipmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events arrive only while this view
        // exists.
        HolderRegistry.getSharedHolder().register(this);

        contentView = inflater.inflate(R.layout.shipment_fragment, container, false);
        binding = new CompareViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // editMenuItem may still be null here, and then this returns early; listeners must be
        // attached before createGroupApi, because its performClick calls reach showSection only
        // through tabClickListener.
        onPermissionsChanged();
        createDropdownMenu();
        createGroupApi();
    }

    // Re-selects the last shown section, falling back to the summary.
    private void createGroupApi() {
        // Checked before the switch, since switching on a null enum throws NullPointerException.
        if (section == null) {
            binding.overviewText.performClick();
        } else {
            switch (section) {
                case Summary:
                    binding.overviewText.performClick();
                    break;
                case ComparePeriods:
                    binding.samePeriodText.performClick();
                    break;
                case CompareTarget:
                    binding.targetText.performClick();
                    break;
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_maintain, menu);
        editMenuItem = menu.findItem(R.id.action_edit);

        // Applies permissions now that the item exists, which covers a menu created after
        // onActivityCreated.
        onPermissionsChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // The edit action pushes the maintain fragment onto the stack.
            showDropdownMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        HolderRegistry.getSharedHolder().unregister(this);

        super.onDestroyView();
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // No tab id or tab object is supplied; the nearby overrides fix tab visibility on, up
        // navigation on and the group menu off.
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

    private void createDropdownMenu() {
        binding.overviewText.setOnClickListener(tabClickListener);
        binding.samePeriodText.setOnClickListener(tabClickListener);
        binding.targetText.setOnClickListener(tabClickListener);
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three are cleared before the clicked view is marked, so only the clicked tab
            // stays selected.
            binding.samePeriodText.setSelected(false);
            binding.overviewText.setSelected(false);
            binding.targetText.setSelected(false);
            v.setSelected(true);

            // An id outside these three changes selection state but shows no section.
            switch (v.getId()) {
                case R.id.shipmentFragment_overviewTextView:
                    showSection(Section.Summary);
                    break;
                case R.id.shipmentFragment_samePeriodCompareTextView:
                    showSection(Section.ComparePeriods);
                    break;
                case R.id.shipmentFragment_targetCompareTextView:
                    showSection(Section.CompareTarget);
                    break;
            }
        }
    };

    private void showSection(Section section) {
        // A repeat choice commits no transaction. For example, with section ComparePeriods,
        // clicking samePeriodText again returns here, as does the re-click after a view rebuild.
        if (this.section == section) {
            return;
        }

        // Stored before the commit, so the guard above already sees the new section on the next
        // click.
        this.section = section;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = createSectionFragment(section);
        // Replace drops whatever child fragment currently fills the container.
        transaction.replace(binding.container.getId(), fragment);
        transaction.commit();
    }

    private Fragment createSectionFragment(Section section) {
        switch (section) {
            case Summary:
                return ShipmentOverviewFragment.newInstance();
            case ComparePeriods:
                return ShipmentComparePeriodFragment.newInstance();
            case CompareTarget:
                return ShipmentCompareTargetFragment.newInstance();
        }
        // Reached only for a value outside the three enum cases.
        return null;
    }

    private void showDropdownMenu() {
        pushFragment(InternalMaintainFragment.newInstance());
    }

    private void onPermissionsChanged() {
        if (editMenuItem == null) {
            return;
        }

        // Visibility comes from unregisterEvents; only the title depends on whether a group is
        // active.
        editMenuItem.setVisible(unregisterEvents());
        if(isGroupActive()) {
            editMenuItem.setTitle(R.string.set_target);
        }else{
            editMenuItem.setTitle(R.string.maintain);
        }
    }

    protected boolean unregisterEvents() {
        // With a group active, one specific permission code is required; otherwise any permission
        // in the EDIT_SHIPMENT group is enough.
        if(isGroupActive()){
            return AppManager.getGroupPermissionFor(getCurrentAppId()).hasPermission("0000200017");
        }
        return AppManager.getGroupPermissionFor(getCurrentAppId()).hasAnyPermission(PermissionGroup.EDIT_SHIPMENT);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder holder) {
        // Other event types are ignored. The cast expects every holder carrying PERMISSIONS_UPDATE
        // to be a PermissionsUpdateEvent. MAIN thread delivery lets the menu item be changed
        // directly.
        if (holder.getValue() == EventType.PERMISSIONS_UPDATE) {
            onPermissionsUpdated((PermissionsUpdateEvent) holder);
        }
    }

    private void onPermissionsUpdated(PermissionsUpdateEvent event) {
        // Updates whose user id differs from the current app id leave the menu untouched.
        if (!event.getUserId().equals(getCurrentAppId())) {
            return;
        }

        onPermissionsChanged();
    }

    /**
     * Each value maps to one tab view in createGroupApi and one child fragment type in
     * createSectionFragment.
     */
    public enum Section {
        Summary,
        ComparePeriods,
        CompareTarget
    }
}
