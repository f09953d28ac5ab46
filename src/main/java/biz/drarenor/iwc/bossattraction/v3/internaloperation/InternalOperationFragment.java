/*
 * Shows a group's operation overview as a list: a currency header, one summary item per selected
 * snapshot type, and a closing target item, under a header that steps through periods. onCreate
 * builds the SnapshotPresenter and the adapter, onCreateView registers the bus listener and
 * inflates the layout, and onActivityCreated starts the presenter, creates the CollectionPresenter
 * data source, wires the views and runs a first load. The presenter reports back through the
 * SnapshotView callbacks, which refill the adapter or switch between loading, empty and error
 * states. Bus events open detail screens, or maintenance screens after a per-section permission
 * check. onDestroyView unregisters the listener and stops the presenter.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionGroup;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.CustomSnapshot;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.workingcircle.navigation.InternalOperationTabType;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.v3.basefragment.presenter.CollectionListener;
import biz.drarenor.iwc.bossattraction.v3.basefragment.presenter.CollectionPresenter;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.group.SelectGroupFragment;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.bossattraction.v3.event2.MaintainButtonClickEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.SnapshotItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper;
import biz.drarenor.iwc.bossattraction.v3.items2.SnapshotItem;
import biz.drarenor.iwc.bossattraction.v3.items2.TargetItem;
import biz.drarenor.iwc.bossattraction.v3.chart.items.CurrencyStringItem;
import biz.drarenor.iwc.bossattraction.v3.chart.items.EntityValueItem;
import biz.drarenor.iwc.bossattraction.v3.presenter3.SnapshotPresenter;
import biz.drarenor.iwc.bossattraction.v3.presenter3.SnapshotView;
import biz.drarenor.iwc.bossattraction.v3.product.overview.ProductOverviewFragment;
import biz.drarenor.iwc.bossattraction.v3.receivable.InternalMaintainRootFragment;
import biz.drarenor.iwc.bossattraction.v3.receivable.ReceiptFragment;
import biz.drarenor.iwc.bossattraction.v3.compare.InternalMaintainFragment;
import biz.drarenor.iwc.bossattraction.v3.compare.ShipmentFragment;
import biz.drarenor.iwc.bossattraction.maintain.InternalDataMaintenanceFragment;
import biz.drarenor.iwc.bossattraction.maintain.SignedFragment;
import biz.drarenor.iwc.bossattraction.v3.chart.switchmap.StockFragment;
import biz.drarenor.iwc.bossattraction.v3.store.StoreFragment;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.HomeFragmentHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.AmountViewHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.ProgressViewHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder5.FinanceCurrencyViewHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder5.ProduceCountViewHolder;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InternalOperationFragment extends GroupTabFragment implements CollectionListener, SnapshotView {
    /**
     * Maps each view-holder class to its item layout; it is built in onCreate, so it already
     * exists when showAccountLogin attaches it to the recycler view.
     */
    private FactoryAdapter<ItemInfo> adapter;
    private SnapshotPresenter presenter;
    /**
     * Stays null until onActivityCreated; the header wiring, onRefresh, the swipe listener and
     * showSnapshot all read its count, limit and button states.
     */
    private CollectionPresenter dataSource;
    /**
     * Assigned in onCreateView; every view lookup in this class goes through it, so none of them
     * may run before the view is inflated.
     */
    private HomeFragmentHolder binding;

    @Override
    public Object getTab() {
        return createGroupApi();
    }

    /**
     * Factory that attaches an empty arguments bundle to a new instance.
     */
    public static InternalOperationFragment registerEvents() {
        Bundle arguments = new Bundle();
        InternalOperationFragment fragment = new InternalOperationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The three sections whose permissions decide, through hasAnyPermission, whether the empty
     * view shows its tips.
     */
    protected DetailSection[] unregisterEvents() {
        return new DetailSection[]{
                DetailSection.Signed,
                DetailSection.Shipment,
                DetailSection.Receipt,
        };
    }

    @Override
    public TabId getTabId() {
        return TabId.WorkingCircle;
    }

    /**
     * getTab returns this same constant.
     */
    public InternalOperationTabType createGroupApi() {
        return InternalOperationTabType.InternalOperation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this fragment as the view; start is called in onActivityCreated and stop in
        // onDestroyView.
        presenter = new SnapshotPresenter(this);

        // The double-brace initializer builds an anonymous HashMap subclass holding four
        // holder-to-layout entries.
        adapter = new FactoryAdapter<>(activity, new HashMap<Class<?>, Integer>() {{
            put(ProgressViewHolder.class, R.layout.snapshot_overview_item_view);
            put(AmountViewHolder.class, R.layout.internal_operation_home_bottom_item);
            put(ProduceCountViewHolder.class, R.layout.produce_overview_item_view);
            put(FinanceCurrencyViewHolder.class, R.layout.select_currency_layout);
        }});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens here, before inflation, and is undone in onDestroyView, so the
        // listener is active only while a view exists.
        registerEventBus();

        contentView = inflater.inflate(R.layout.internal_operation_home_fragment_v3, container, false);
        binding = new HomeFragmentHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.start();
        // Must be created before showLoginForResult and onRefresh, which read its enabled and
        // visible states, text, count and limit.
        dataSource = new CollectionPresenter(this, new MonthPicker(activity, true));

        showLoginForResult();
        // The first load goes through reloadAll with false, unlike pull-to-refresh, which passes
        // true.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here keeps bus events from reaching handlers that use binding after the
        // view is gone.
        createDropdownMenu();
        presenter.stop();
    }

    private void registerEventBus() {
        // onCreateView can run again for the same fragment instance, so the check avoids a second
        // registration of the same listener.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    public void createDropdownMenu() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    private void onPermissionsUpdated(MaintainButtonClickEvent maintainButtonClickEvent) {
        // Goes through onSectionClick, so the permission check applies to button clicks as well.
        onSectionClick(maintainButtonClickEvent.getMaintainItem());
    }

    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            // The value is compared by identity with the EventType constants, and the cast relies
            // on each value arriving on its matching event subclass; any other value is ignored.
            Object value = event.getValue();
            if (value == EventType.SnapshotItemClick) {
                handleSnapshotItemClick((SnapshotItemClickEvent) event);
            } else if (value == EventType.MaintainButtonClick) {
                onPermissionsUpdated((MaintainButtonClickEvent) event);
            }
        }
    };

    private void handleSnapshotItemClick(SnapshotItemClickEvent event) {
        // Each snapshot type opens its own detail fragment, and Collection opens the receipt
        // fragment at its Summary section; any other type does nothing.
        switch (event.getItem()) {
            case Contract:
                postFragmentEvent(SignedFragment.registerEvents());
                break;
            case Profit:
                postFragmentEvent(ShipmentFragment.registerEvents());
                break;
            case Collection:
                postFragmentEvent(ReceiptFragment.newInstance(ReceiptFragment.Section.Summary));
                break;
            case Produce:
                postFragmentEvent(ProductOverviewFragment.registerEvents());
                break;
            case Stock:
                postFragmentEvent(StockFragment.create());
                break;
            case Store:
                postFragmentEvent(StoreFragment.registerEvents());
                break;
        }
    }

    protected String getGroupId() {
        // Used to look up the currency name shown in the header item and passed to the target
        // item.
        return presenter.getCurrentCompanyId();
    }

    private void showLoginForResult() {
        // Wires the empty view, clears the title, makes the group name area open the group
        // chooser, and hooks pull-to-refresh, then sets up the header and the list.
        ExampleEmptyViewHelper.INSTANCE.bindExampleType(binding.emptyHolder, ExampleType.InternalOperationHome);
        getActionBar().setTitle("");

        binding.bodyHelper.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(SelectGroupFragment.newChooseInstance());
            }
        });

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes true, the same count and limit that onRefresh uses, and
                // goes through refreshData instead of reloadAll.
                presenter.refreshData(true, dataSource.getCount(), dataSource.getLimit());
            }
        });
        onExitSuccess();
        showAccountLogin();
    }

    private void showAccountLogin() {
        // A linear layout manager gives a single vertical column of overview items.
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(adapter);
    }

    private void onExitSuccess() {
        // The next arrow follows isEnabled and the previous arrow follows isVisible; onRefresh
        // repeats both so they stay current after each period change.
        binding.headerHelper.nextImageView.setEnabled(dataSource.isEnabled());
        binding.headerHelper.previousImageView.setEnabled(dataSource.isVisible());
        binding.headerHelper.descriptionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataSource.load();
            }
        });
        binding.headerHelper.nextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any pull-to-refresh spinner before the data source moves to another
                // period.
                binding.swipeRefreshLayout.setRefreshing(false);
                dataSource.refresh();
            }
        });
        binding.headerHelper.previousImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.swipeRefreshLayout.setRefreshing(false);
                dataSource.reset();
            }
        });
    }


    public UserSettings showDropdownMenu() {
        try {
            // Falls back to a default profile when the module throws RequestServiceFirstException,
            // so showSnapshot always gets settings to iterate.
            return AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            // Settings not loaded yet, use the defaults instead
            return AppManager.getUserProfileModule().createDefaultProfile();
        }
    }

    @Override
    public void onPermissionsChanged() {
        // Rebinds every row so that items reflect the new permissions.
        adapter.notifyDataSetChanged();
        // Tips show only for a user without the integration flag who holds at least one of the
        // three section permissions.
        ExampleEmptyViewHelper.INSTANCE.setTipsVisible(binding.emptyHolder, !isGroupActive() && hasAnyPermission());
    }

    @Override
    public void onRefresh() {
        // Brings the header arrows and text in line with the data source, then reloads for its
        // current count and limit.
        binding.headerHelper.nextImageView.setEnabled(dataSource.isEnabled());
        binding.headerHelper.previousImageView.setEnabled(dataSource.isVisible());
        binding.headerHelper.descriptionTextView.setText(dataSource.getText());
        presenter.reloadAll(false, dataSource.getCount(), dataSource.getLimit());
    }

    @Override
    public void showLoading() {
        // Only updates the group name; the loading view itself is shown by showRefreshing.
        binding.bodyHelper.nameTextView.setText(presenter.getGroupName());
    }

    @Override
    public void setFromCache(boolean isRefreshing) {
        // Data is arriving, so the loading, empty and error views are hidden and the spinner
        // follows isRefreshing.
        hideLoadingView(getView());
        hideEmptyState(binding.emptyHolder.rootLayout);
        hideEmptyView(getView());
        binding.swipeRefreshLayout.setRefreshing(isRefreshing);

        InviteMemberTip.INSTANCE.showTipIfNeeded(false);
    }

    @Override
    public void showEmpty() {
        // Clearing first keeps old rows from staying under the empty state.
        adapter.clearItems();

        hideEmptyView(getView());
        hideLoadingView(getView());
        binding.swipeRefreshLayout.setRefreshing(false);
        // Goes to the showEmptyState override below, which shows the example empty view with tips
        // decided by permissions.
        showEmptyState(binding.emptyHolder.rootLayout, ErrorMessages.getErrorMessage(activity, RestErrorType.EMPTY));
    }

    @Override
    public void showRefreshing() {
        // Shows the full loading view in place of the swipe spinner.
        hideEmptyState(binding.emptyHolder.rootLayout);
        hideEmptyView(getView());
        binding.swipeRefreshLayout.setRefreshing(false);
        showLoadingView(getView());
    }

    @Override
    public void showErrorWithCache(RestErrorType error) {
        // Keeps the current rows and shows only a message.
        showErrorMessage(error);
    }


    @Override
    public void showSnapshot(Map<SnapshotType, GroupSnapshot> map, boolean inRefreshing) {
        UserSettings settings = showDropdownMenu();
        // The presenter fills defaults into the loaded settings before their custom snapshot list
        // is read.
        presenter.fillDefaultSettings(settings);
        List<CustomSnapshot> list = settings.getCustomSnapshotList();

        List<ItemInfo> overviews = new ArrayList<>();
        // The first row is a unit label, the group's currency name, then a slash, then the
        // thousands string resource.
        overviews.add(new CurrencyStringItem(DataRegion.getCurrencyName(getGroupId()) + "/" + activity.getString(R.string.thousand_dollars)));
        for (CustomSnapshot item : list) {
            // containsName guards valueOf, which would throw IllegalArgumentException for a name
            // not in SnapshotType; rows follow the order of the settings list.
            if (item.isSelected() && SnapshotType.containsName(item.getSnapshotType())) {
                SnapshotType snapshotType = SnapshotType.valueOf(item.getSnapshotType());
                switch (snapshotType) {
                    case Contract:
                        // Each SnapshotItem gets a label, a color, a progress drawable and the
                        // matching map entry, which is null when the map has no such key.
                        overviews.add(new SnapshotItem(snapshotType, R.string.signed, R.color.signed_main_color, R.drawable.horizontal_progressbar_progress_signed, map.get(snapshotType)));
                        break;
                    case Profit:
                        overviews.add(new SnapshotItem(snapshotType, R.string.shipment, R.color.profit_main_color, R.drawable.horizontal_progressbar_progress_profit, map.get(snapshotType)));
                        break;
                    case Collection:
                        overviews.add(new SnapshotItem(snapshotType, R.string.receipt, R.color.receipt_main_color, R.drawable.horizontal_progressbar_progress_receipt, map.get(snapshotType)));
                        break;
                    case Stock:
                        overviews.add(new SnapshotItem(snapshotType, R.string.stock, R.color.stock_main_color, R.drawable.horizontal_progressbar_progress_stock, map.get(snapshotType)));
                        break;
                    case Produce:
                        // Produce uses a value item in place of a progress item.
                        overviews.add(new EntityValueItem(map.get(snapshotType)));
                        break;
                    case Store:
                        // A selected Store entry adds a row only when isErpCosmos is true.
                        if (presenter.isErpCosmos()) {
                            overviews.add(new SnapshotItem(snapshotType, R.string.store, R.color.store_main_color, R.drawable.horizontal_progressbar_progress_store, map.get(snapshotType)));
                        }
                        break;
                }
            }
        }

        // The target item is always last and gets the whole map, the period count and limit, the
        // currency name and both flags.
        overviews.add(new TargetItem(dataSource.getCount(), dataSource.getLimit(), map, DataRegion.getCurrencyName(getGroupId()), isGroupActive(), inRefreshing));

        // Clearing before adding replaces the list; nothing from the previous result stays.
        adapter.clearItems();
        adapter.addItems(overviews);
    }

    @Override
    public void showError(RestErrorType error) {
        // Removes stale rows and stops both loading indicators before showing the error state over
        // the content view.
        adapter.clearItems();

        hideEmptyState(binding.emptyHolder.rootLayout);
        hideLoadingView(getView());
        binding.swipeRefreshLayout.setRefreshing(false);
        showErrorState(contentView, error);
    }

    @Override
    protected void onFragmentShown() {
        // Reports a fixed screen name each time the fragment is shown.
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Operation Overview");
    }

    @Override
    protected void showEmptyState(View emptyView, String message) {
        // Uses the same tip rule as onPermissionsChanged; the false flag goes to the helper as its
        // third argument.
        ExampleEmptyViewHelper.INSTANCE.showEmptyView(binding.emptyHolder, !isGroupActive() && hasAnyPermission(), false);
    }

    @Override
    protected void hideEmptyState(View emptyView) {
        ExampleEmptyViewHelper.INSTANCE.hideRootLayout(binding.emptyHolder);
    }

    private boolean hasAnyPermission() {
        // Returns true at the first section that passes, checking Signed, Shipment and Receipt in
        // that order.
        for (DetailSection item : unregisterEvents()) {
            if (hasSectionPermission(item)) {
                return true;
            }
        }
        return false;
    }

    protected void onSectionClick(DetailSection section) {
        // Each maintenance section checks its permission first, shows PERMISSION_DENIED and stops
        // on failure, and otherwise opens its maintenance fragment; other sections do nothing.
        switch (section) {
            case Shipment:
                if (!hasSectionPermission(DetailSection.Shipment)) {
                    showErrorMessage(RestErrorType.PERMISSION_DENIED);
                    return;
                }

                postFragmentEvent(InternalMaintainFragment.newInstance());
                break;
            case Signed:
                if (!hasSectionPermission(DetailSection.Signed)) {
                    showErrorMessage(RestErrorType.PERMISSION_DENIED);
                    return;
                }

                postFragmentEvent(InternalDataMaintenanceFragment.newInstance());
                break;
            case Receipt:
                if (!hasSectionPermission(DetailSection.Receipt)) {
                    showErrorMessage(RestErrorType.PERMISSION_DENIED);
                    return;
                }

                postFragmentEvent(InternalMaintainRootFragment.newInstance());
                break;
        }
    }

    // Checked by permission code when isGroupActive(), otherwise by permission group
    private boolean hasSectionPermission(DetailSection item) {
        // Integration users are checked against a fixed role permission code and others against an
        // edit permission group; any section outside these three is denied.
        switch (item) {
            case Shipment:
                if (isGroupActive()) {
                    return hasPermissionCode("0000200017");
                }
                return hasPermission(PermissionGroup.EDIT_SHIPMENT);
            case Signed:
                if (isGroupActive()) {
                    return hasPermissionCode("0000200074");
                }
                return hasPermission(PermissionGroup.EDIT_SIGNED);
            case Receipt:
                if (isGroupActive()) {
                    return hasPermissionCode("0000200079");
                }
                return hasPermission(PermissionGroup.EDIT_RECEIPT);
            default:
                return false;
        }
    }

    @Override
    protected boolean isGroupActive() {
        // The integration flag of the session's current user picks the permission path and affects
        // tip visibility.
        return SessionManager.getInstance().getCurrentUser().isIntegration();
    }

    protected boolean hasPermission(PermissionGroup permission) {
        // Permissions are looked up for the current group, whose UUID serves as the app id.
        return AppManager.getGroupPermissionFor(getCurrentAppId()).hasAnyPermission(permission);
    }

    protected boolean hasPermissionCode(String permissionCode) {
        // Same lookup as hasPermission, but it checks a single role permission code.
        return AppManager.getGroupPermissionFor(getCurrentAppId()).hasRolePermission(permissionCode);
    }

    @Override
    public String getCurrentAppId() {
        // Returns the group's UUID as the app id used by the permission lookups.
        return getGroup().getGroupUuid();
    }

    @Override
    public String getClassName() {
        // A fixed tag string, independent of the class's actual name.
        return "InternalOperationRootTag";
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean showsGroupMenu() {
        return true;
    }
}
