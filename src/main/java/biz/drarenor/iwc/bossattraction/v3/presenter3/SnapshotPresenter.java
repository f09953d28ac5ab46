/*
 * Drives the snapshot screen. start registers on a shared event holder, and requestAll resets
 * state and posts requests for the cross-group snapshot, currency rates, group info and
 * permissions. Replies arrive as main-thread events in any order. The snapshot is split by type
 * into snapshotValues, and only once rates and values are both present are the amounts scaled by
 * the user's currency rate and passed to the view. Replies are matched to the latest request by
 * tag, base currency or group id, and others are ignored; stop unregisters.
 */
package biz.drarenor.iwc.bossattraction.v3.presenter3;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.DefaultData;
import biz.drarenor.iwc.bossattraction.appmanager.event.EventType;
import biz.drarenor.iwc.bossattraction.appmanager.event.PermissionsUpdateEvent;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetGroupInfoRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GroupInfoTask;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupSnapshotRequest;
import biz.drarenor.iwc.bossattraction.appmanager.snapshot.CrossGroupSnapshotResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.resources.currency.CurrencyRequestType;
import biz.drarenor.iwc.bossattraction.currencyevent.CurrencyMapEvent;
import biz.drarenor.iwc.bossattraction.currencyhandler.CurrencyHandler;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.CustomSnapshot;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.FinancialOverview;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupCost;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductGroupDataList;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.StoreGroupDataList;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.FinancialAmounts;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnapshotPresenter implements MainEventListener<ValueHolder> {
    private SnapshotView view;

    /**
     * Last applied overview, kept so a group-info reply that arrives later can apply it again.
     */
    private FinancialOverview snapshot;
    /**
     * Group info for the current group. It is cleared on each request and read by isErpCosmos.
     */
    private GroupEntity group;

    private int year;
    private int month;

    /**
     * Key of the newest snapshot request. Replies with any other tag are dropped, so an older
     * request that finishes late cannot overwrite newer data.
     */
    private String requestTag = "";

    /**
     * Rates from the last currency event whose base currency matched companyId. While this is
     * empty, refreshIfReady does nothing.
     */
    private Map<String, BigDecimal> currencyRates = new HashMap<>();

    /**
     * Insertion order is kept, so the view gets the types in applySnapshot's order: Contract,
     * Profit, Collection, Produce, Stock, Store.
     */
    private Map<SnapshotType, GroupSnapshot> snapshotValues = new LinkedHashMap<>();
    /**
     * Compared by identity. It records the snapshot objects already scaled so that a later
     * refreshIfReady, such as after a group-info reply reapplies the same data, does not scale
     * them again.
     */
    private Set<GroupSnapshot> scaledSnapshots = Collections.newSetFromMap(new IdentityHashMap<GroupSnapshot, Boolean>());
    /**
     * Currency chosen by loadCurrencyMap and compared against the base currency of incoming rate
     * events.
     */
    private String companyId;

    public SnapshotPresenter(SnapshotView view) {
        this.view = view;
    }

    /**
     * Only registers and shows loading. No request is sent until reloadAll or refreshData is
     * called.
     */
    public void start() {
        HolderRegistry.getSharedHolder().register(this);
        view.showLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceived(ValueHolder holder) {
        // The event kind is found by comparing the holder's value by reference with type
        // constants. The holder is then cast to the matching event class.
        Object body = holder.getValue();

        if (body == EventType.PERMISSIONS_UPDATE) {
            handlePermissionsUpdate((PermissionsUpdateEvent) holder);
        } else if (body == RequestType.GetCrossGroupSnapshotResult) {
            handleCrossGroupSnapshot((CrossGroupSnapshotResult) holder);
        } else if (body == CurrencyRequestType.GetCurrencyMapResult) {
            handleCurrencyMapResult((CurrencyMapEvent) holder);
        } else if (body == RequestType.GroupInfoResult) {
            GroupInfoTask task = (GroupInfoTask) holder;
            GroupEntity group = task.getData();
            // A reply with no data or for another group is ignored. Otherwise a snapshot that has
            // already arrived is applied again, now with group info present.
            if (group == null || !group.getGroupUuid().equals(getGroupId())) return;

            this.group = ((GroupInfoTask) holder).getData();
            if (snapshot != null) applySnapshot(snapshot);
        }
    }

    private void handleCurrencyMapResult(CurrencyMapEvent currencyMapEvent) {
        // Only rates based on the currency requested for companyId are kept, so a reply for an
        // earlier selection is dropped.
        if (!companyId.equals(currencyMapEvent.getBaseCurrencyCode())) return;
        this.currencyRates = currencyMapEvent.getCurrencyMap();
        refreshIfReady();
    }

    private void handleCrossGroupSnapshot(CrossGroupSnapshotResult response) {
        if (!response.getTag().equals(requestTag)) return;

        // ErrorWithCache shows the error and still applies the cached data. Error and Empty leave
        // the values already held unchanged.
        switch (response.getState()) {
            case HasData:
                applySnapshot(response.getData());
                break;
            case Empty:
                view.showEmpty();
                break;
            case Error:
                view.showError(response.getError());
                break;
            case ErrorWithCache:
                view.showErrorWithCache(response.getError());
                applySnapshot(response.getData());
                break;
            default:
                break;
        }
    }

    public void stop() {
        // Once unregistered the presenter gets no more events, so replies to requests still in
        // flight are dropped.
        HolderRegistry.getSharedHolder().unregister(this);
    }

    /**
     * True when the requested year and month are the current ones by ViewUtils. The result goes to
     * the view with each snapshot.
     */
    private boolean isCurrentPeriod() {
        return year == ViewUtils.getCurrentYear() && month == ViewUtils.getCurrentMonth();
    }

    public String getGroupId() {
        return SessionManager.getInstance().getCurrentUser().getGroupUuid();
    }

    public String getGroupName() {
        return SessionManager.getInstance().getCurrentUser().getGroupName();
    }

    public String getCurrencyCode() {
        return SessionManager.getInstance().getCurrentUser().getCurrency();
    }

    public void reloadAll(boolean isDataRefresh, int year, int month) {
        // Shows the refreshing state first. refreshData sends the same requests without it.
        view.showRefreshing();
        requestAll(isDataRefresh, year, month);
    }

    public void refreshData(boolean isDataRefresh, int year, int month) {
        requestAll(isDataRefresh, year, month);
    }

    /**
     * Clears all per-request state before posting, so rates, values and group info from a previous
     * period cannot mix with the new one.
     */
    private void requestAll(boolean isDataRefresh, int year, int month) {
        this.year = year;
        this.month = month;

        currencyRates = new HashMap<>();
        snapshotValues = new LinkedHashMap<>();
        scaledSnapshots = Collections.newSetFromMap(new IdentityHashMap<GroupSnapshot, Boolean>());
        group = null;

        snapshot = null;

        // Runs first because it sets companyId, which handleCurrencyMapResult compares against.
        loadCurrencyMap(isDataRefresh);
        // Posts the cross-group snapshot request and records its tag. The next call posts the
        // group-info request, and refreshGroupInfo refreshes permissions.
        postCurrencyRequest(isDataRefresh);
        postPendingRequest(isDataRefresh);
        refreshGroupInfo(isDataRefresh);
    }

    private void loadCurrencyMap(boolean isRefresh) {
        companyId = getCurrentCompanyId();
        CurrencyHandler.Companion.getInstance().updateCurrency(companyId, isRefresh);
    }

    public String getCurrentCompanyId() {
        // Falls back to the user's currency code when the selected value is empty by
        // StringUtils.isEmpty.
        String selectedCompanyId = getSelectedCompanyId();
        if (StringUtils.isEmpty(selectedCompanyId)) {
            return getCurrencyCode();
        } else return selectedCompanyId;
    }

    private String getSelectedCompanyId() {
        return AppManager.getSettingsModule().getCombinedOperationCurrency();
    }

    private void postPendingRequest(boolean isDataRefresh) {
        HolderRegistry.getSharedHolder().post(new GetGroupInfoRequest(isDataRefresh, getGroupId()));
    }

    private void postCurrencyRequest(boolean isDataRefresh) {
        // The group list holds only the current group, the same id that is passed as the first
        // argument.
        CrossGroupSnapshotRequest request = new CrossGroupSnapshotRequest(getGroupId(), new ArrayList<String>() {{
            add(getGroupId());
        }}, getSnapshotTypeIds(), year, month, isDataRefresh);
        // The tag is stored before posting, so a reply that is handled during the post still
        // matches.
        this.requestTag = request.buildKey();
        HolderRegistry.getSharedHolder().post(request);
    }

    /**
     * Builds type codes from the user's selected custom snapshots in stored order, skipping names
     * that SnapshotType does not contain. If loading the profile throws
     * RequestServiceFirstException, every default module is used with no selection check.
     */
    private List<Integer> getSnapshotTypeIds() {
        List<Integer> codes = new ArrayList<>();

        try {
            UserSettings item = AppManager.getUserProfileModule().loadUserProfile();
            fillDefaultSettings(item);

            for (CustomSnapshot snapshot : item.getCustomSnapshotList()) {
                if (snapshot.isSelected() && SnapshotType.containsName(snapshot.getSnapshotType())) {
                    codes.add(SnapshotType.valueOf(snapshot.getSnapshotType()).getValue());
                }
            }
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            for (CustomSnapshot snapshot : DefaultData.getDefaultModules()) {
                codes.add(SnapshotType.valueOf(snapshot.getSnapshotType()).getValue());
            }
        }

        return codes;
    }

    /**
     * Replaces a null or empty snapshot list with the defaults and saves the profile, so later
     * loads see the same list.
     */
    public void fillDefaultSettings(UserSettings item) {
        if (item.getCustomSnapshotList() == null || item.getCustomSnapshotList().isEmpty()) {
            item.setCustomSnapshotList(DefaultData.getDefaultModules());
            AppManager.getUserProfileModule().updateProfileField(ContentType.SnapshotSettingList, item);
        }
    }

    /**
     * A data refresh forces a new permission request with no callback. Otherwise the permission
     * module decides through refreshIfNeeded.
     */
    private void refreshGroupInfo(boolean isDataRefresh) {
        if (isDataRefresh) {
            AppManager.getGroupPermissionFor(getGroupId()).requestPermissions((PermissionCallback) null);
        } else {
            AppManager.getGroupPermissionFor(getGroupId()).refreshIfNeeded();
        }
    }

    /**
     * Each type is looked up for the current group only. A missing list or group gives a null
     * value that is still put in the map, so snapshotValues is never empty after this runs. Profit
     * is read from revenue and Produce from product. Stock is read from inventory cost data,
     * converted to a snapshot.
     */
    private void applySnapshot(FinancialOverview snapshot) {
        this.snapshot = snapshot;

        snapshotValues.put(SnapshotType.Contract, findSnapshotItem(getGroupId(), snapshot.getContract()));
        snapshotValues.put(SnapshotType.Profit, findSnapshotItem(getGroupId(), snapshot.getRevenue()));
        snapshotValues.put(SnapshotType.Collection, findSnapshotItem(getGroupId(), snapshot.getCollection()));
        snapshotValues.put(SnapshotType.Produce, findSnapshotItem(getGroupId(), snapshot.getProduct()));
        snapshotValues.put(SnapshotType.Stock, findCrossGroupItem(getGroupId(), snapshot.getInventory()));
        snapshotValues.put(SnapshotType.Store, findSnapshotItem(getGroupId(), snapshot.getStore()));

        refreshIfReady();
    }

    /**
     * Called after either input arrives. It proceeds only when rates and values are both present,
     * so the view first updates when the later of the two arrives, and again on any call after
     * that.
     */
    private void refreshIfReady() {
        if (currencyRates.isEmpty() || snapshotValues.isEmpty()) return;
        applyCurrencyRate();
        updateView(false, snapshotValues);
    }

    /**
     * Uses the rate for the user's currency code. If that rate is missing nothing is scaled, but
     * the view is still updated. Produce values are never scaled. add returns false for an object
     * that is already in the set, so one object is not scaled twice.
     */
    private void applyCurrencyRate() {
        BigDecimal currencyRate = currencyRates.get(getCurrencyCode());
        if (currencyRate == null) return;

        for (SnapshotType type : snapshotValues.keySet()) {
            GroupSnapshot snapshot = snapshotValues.get(type);
            if (snapshot == null) continue;
            if (type == SnapshotType.Produce) continue;
            if (!scaledSnapshots.add(snapshot)) continue;
            FinancialAmounts.scaleGroupSnapshot(snapshot, currencyRate);
        }
    }

    public boolean isErpCosmos() {
        // True only when group info for the current group has arrived and includes the
        // "erp_cosmos" integration. It is false while group is null after a new request.
        return group != null && group.getGroupUuid().equals(getGroupId()) && group.hasIntegrationClient("erp_cosmos");
    }

    /**
     * A snapshot counts as data when its name2 or code is non-null and not "-". If none counts,
     * including when every value is null, the view shows empty. refreshIfReady passes false for
     * fromCache.
     */
    private void updateView(boolean fromCache, Map<SnapshotType, GroupSnapshot> values) {
        boolean empty = true;

        for (GroupSnapshot snapshot : values.values())
            if (snapshot != null && ((snapshot.getName2() != null && !snapshot.getName2().equals("-")) || (snapshot.getCode() != null && !snapshot.getCode().equals("-")))) {
                empty = false;
                break;
            }

        if (!empty) {
            view.setFromCache(fromCache);
            view.showSnapshot(values, isCurrentPeriod());
        } else {
            view.showEmpty();
        }
    }

    /**
     * Linear search that returns the first entry whose group uuid equals the target, or null when
     * there is no list or no match.
     */
    private GroupSnapshot findSnapshotItem(String targetUuid, ProductGroupDataList groupDataList) {
        if (groupDataList == null) {
            return null;
        }

        for (GroupSnapshot dataItem : groupDataList.getGroupDataList()) {
            if (dataItem.getGroupUuid().equals(targetUuid)) {
                return dataItem;
            }
        }
        return null;
    }

    /**
     * Same search over cost entries, converting the match with GroupCost.toSnapshot.
     */
    private GroupSnapshot findCrossGroupItem(String targetUuid, StoreGroupDataList groupDataList) {
        if (groupDataList == null) return null;

        for (GroupCost dataItem : groupDataList.getGroupDataList()) {
            if (dataItem.getGroupUuid().equals(targetUuid)) return GroupCost.toSnapshot(dataItem);
        }

        return null;
    }

    private void handlePermissionsUpdate(PermissionsUpdateEvent event) {
        // Only events for the current group id reach the view, which decides what to reload.
        if (!event.getUserId().equals(getGroupId())) return;

        // when permissions ready
        view.onPermissionsChanged();
    }
}
