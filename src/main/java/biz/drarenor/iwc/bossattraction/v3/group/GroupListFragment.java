/*
 * Shows the user's groups in a pull-to-refresh list: pinned groups first, then sections for groups
 * awaiting confirmation, groups created and groups joined, each narrowed by a validity filter.
 * Loading is a chain of bus events. The group-list result is stored and used to prune stale pins,
 * then an industry-list request is posted, and its result fills an id-to-industry map and rebuilds
 * the adapter so each group can show its industry name. The filter choice and the pinned ids live
 * in settings and the user profile and are read back in onCreate. Group click events set or clear
 * a pin, and a successful answer to an invite reloads the list.
 */
package biz.drarenor.iwc.bossattraction.v3.group;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.industry.IWCIndustryListRequest;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.ShowUpgradeTipAction;
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder;
import biz.drarenor.iwc.bossattraction.controller.list.item.SelectableItemInfo;
import biz.drarenor.iwc.bossattraction.controller.group.CreateGroupFragment;
import biz.drarenor.iwc.bossattraction.controller.group.event.GroupEditAction;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.item.TextItem;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustry;
import biz.drarenor.iwc.bossattraction.network.model.industry.StockIndustryList;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.tabs.home.HomeTabType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.GroupListLoneClickEvent;
import biz.drarenor.iwc.bossattraction.v3.group.adapter.GroupListAdapter;
import biz.drarenor.iwc.bossattraction.v3.items.GroupIdItem;
import biz.drarenor.iwc.bossattraction.v3.items.MemberItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.adapter.viewinfo.CompositeViewInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupListEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupPlaceholderEntity;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bus events arrive through the eventReceiver field rather than through this class implementing
 * the listener itself.
 */
public class GroupListFragment extends BaseToolbarFragment{

    public static GroupListFragment newInstance() {
        Bundle args = new Bundle();
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All lists unexpired groups and then expired ones, Validity keeps only unexpired groups and
     * Expired only expired ones; the constant's name is what gets stored in settings.
     */
    private enum FilterType{
        All, Validity, Expired
    }

    private RefreshListHolder contentHolder;

    private GroupListAdapter groupAdapter;

    /**
     * Null until the first group-list result arrives; on Empty or Error it is replaced with an
     * empty entity, so later rebuilds start from no groups.
     */
    private GroupListEntity groupList;

    /**
     * Industry lookup keyed by industry id, cleared and refilled on each industry result that
     * carries data.
     */
    private Map<String, StockIndustry> groupInfos = new ConcurrentHashMap<>();

    private FilterType filterType;

    private TextView filterNameView;
    /**
     * Null until the options menu is created, hence the null checks before it is shown or hidden.
     */
    private MenuItem filterMenuItem;

    /**
     * Profile whose group pin list syncPinnedGroups and updatePin change in place before writing
     * the profile back.
     */
    private UserSettings pinSettings;

    @Override
    public Object getTab() {
        return getHomeTabType();
    }

    @Override
    public TabId getTabId() {
        return TabId.Home;
    }

    public HomeTabType getHomeTabType() {
        return HomeTabType.Group;
    }

    @Override
    public String getClassName() {
        return "HomeRootTag";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the view is built because setupRecycler needs the adapter, and
        // buildListItems needs the filter and the pin settings.
        restoreState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Paired with unregisterBus in onDestroyView, so each view lifetime receives events once.
        registerBus();

        contentView = inflater.inflate(R.layout.common_actionbar_fragment_layout, container, false);
        contentHolder = new RefreshListHolder(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViews();

        showLoadingView(contentView);
        // The initial load passes false; pull-to-refresh and a successful invite answer pass true.
        requestGroupList(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.group_list_filter_menu, menu);

        filterMenuItem = menu.findItem(R.id.action_show_menu);
        // Kept hidden and disabled until showContentState, so the popup can only rebuild the list
        // after a result has been handled.
        filterMenuItem.setVisible(false);
        filterMenuItem.setEnabled(false);
        View actionView = filterMenuItem.getActionView();

        // The popup is anchored to the item's action view and opened by that view's click listener
        // below.
        final PopupMenu popupMenu = new PopupMenu(activity, actionView);
        popupMenu.inflate(R.menu.group_filter_popup_menu);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_show_all || id == R.id.action_show_validity ||
                        id == R.id.action_show_expired) {

                    if (id == R.id.action_show_all){
                        filterType = FilterType.All;
                    } else if (id == R.id.action_show_validity){
                        filterType = FilterType.Validity;
                    } else if (id == R.id.action_show_expired){
                        filterType = FilterType.Expired;
                    }

                    // Storing the enum name lets restoreState rebuild the choice with valueOf on
                    // the next creation.
                    AppManager.getSettingsModule().setGroupListFilter(filterType.name());
                    showFilterName(filterType);
                    // Rebuilds from the list already held; changing the filter sends no request.
                    refreshAdapter(groupList);
                    return true;
                }
                return false;
            }
        });

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMenu.show();
            }
        });

        filterNameView = (TextView) actionView.findViewById(R.id.groupListFilterMenu_nameTextView);
        // Shows the filter restored in onCreate as soon as the menu exists.
        showFilterName(filterType);
    }

    private void registerBus() {
        // Skips registration when the receiver is already registered with the shared holder.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventReceiver)){
            HolderRegistry.getSharedHolder().register(eventReceiver);
        }
    }

    private void unregisterBus() {
        HolderRegistry.getSharedHolder().unregister(eventReceiver);
    }

    private MainEventListener<ValueHolder> eventReceiver = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            Object value = event.getValue();
            // Events are matched by identity comparison of their value with enum constants, and
            // each is cast to the payload type its request produces.
            if (value == RequestType.RequestGroupListResult) {
                handleGroupListResult((Resource<GroupListEntity>) event);
            } else if (value == RequestType.GetIWCIndustryListResult) {
                handleIndustryList((Resource<StockIndustryList>) event);
            } else if (value == RequestType.AnswerGroupInviteResult) {
                handleAnswerInviteResult((Resource<GroupPlaceholderEntity>) event);
            } else if (value == GroupEditAction.ShowProcessingDialog) {
                // This dialog is dismissed in handleAnswerInviteResult.
                showLoadingDialog(activity.getString(R.string.processing), false);
            } else if (value == GroupEventType.GroupListLoneClick) {
                handleGroupClick((GroupListLoneClickEvent) event);
            }
        }
    };

    private void handleIndustryList(Resource<StockIndustryList> event) {
        // Every outcome except the default still rebuilds the list. On Empty and Error the map
        // keeps its previous entries, so subtitles may be blank or left over from an earlier load.
        switch (event.getState()) {
            case HasData:
                cacheStockIndustries(event.getData());
                break;

            case Empty:
                showContentState();
                break;

            case Error:
                showFailure(event.getError());
                break;

            case ErrorWithCache:
                showInfoWithError(event.getError(), event.getData());
                break;

            default:
                break;
        }
    }

    private void handleGroupListResult(Resource<GroupListEntity> event) {
        switch (event.getState()) {
            // Only stores the list and asks for industries; the adapter is rebuilt when the
            // industry result arrives.
            case HasData:
                showGroupList(event.getData());
                break;

            case Empty:
                showNoGroupsState();
                break;

            case Error:
                showRequestError(event.getError());
                break;

            case ErrorWithCache:
                showCachedListWithError(event.getError(), event.getData());
                break;

            default:
                break;
        }
    }

    private void handleAnswerInviteResult(Resource<GroupPlaceholderEntity> event) {
        // Dismissed for every state, including ones handled by the default branch.
        dismissLoadingDialog();
        switch (event.getState()) {
            case HasData:
                // The loading view stays up until the next group-list or industry result hides it.
                showLoadingView(contentView);
                requestGroupList(true);     // 收到回應後重新打一次 api
                break;

            case Error:
                showToast(ErrorMessages.getWorkingCircleErrorMessage(activity, event.getError()));
                break;

            default:
                break;
        }
    }

    private void handleGroupClick(GroupListLoneClickEvent event) {
        // The pin is persisted first, and the rebuild then moves the group between the pinned
        // block and its section.
        updatePin(event.getGroup(), event.getSelected());

        refreshAdapter(groupList);
    }

    private void showFilterName(FilterType filterType) {
        // Returns quietly until onCreateOptionsMenu has supplied the label view.
        if (filterNameView == null){
            return;
        }

        switch (filterType){
            case All:
                filterNameView.setText(R.string.all);
                break;

            case Validity:
                filterNameView.setText(R.string.validity);
                break;

            case Expired:
                filterNameView.setText(R.string.expired);
                break;
        }
    }

    private void setupViews() {
        setToolbarTitle(activity.getString(R.string.working_circle));
        setupSwipeRefresh();
        setupRecycler();

        View loadingView = contentView.findViewById(R.id.loadingView_contentLayout);
        loadingView.setBackgroundResource(R.color.white);
        View emptyView = contentView.findViewById(R.id.empty_layout_layout_content);
        emptyView.setBackgroundResource(R.color.white);
    }

    private void restoreState() {
        groupAdapter = new GroupListAdapter(activity);

        String filterTypeName = AppManager.getSettingsModule().getGroupListFilter();
        // Example: a stored name that matches no constant makes valueOf throw, and the filter
        // falls back to All.
        try{
            filterType = FilterType.valueOf(filterTypeName);
        } catch (IllegalArgumentException ex){
            filterType = FilterType.All;
        }

        pinSettings = loadPinConfig();
    }

    /**
     * When loading throws RequestServiceFirstException, the stack trace is printed and a default
     * profile is returned instead.
     */
    private UserSettings loadPinConfig() {
        try {
            return AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
        return AppManager.getUserProfileModule().createDefaultProfile();
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout = contentHolder.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGroupList(true);
            }
        });
    }

    private void setupRecycler() {
        contentHolder.recyclerView.setHasFixedSize(true);
        // Allows up to 50 recycled views of view type 0.
        contentHolder.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);
        contentHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        contentHolder.recyclerView.setAdapter(groupAdapter);
    }

    private void requestGroupList(boolean sendRefreshBroadcast) {
        // The flag travels with the request type inside the FlaggedResult.
        HolderRegistry.getSharedHolder().post(new FlaggedResult(RequestType.RequestGroupList, sendRefreshBroadcast));
    }

    private void showGroupList(GroupListEntity groupList) {
        this.groupList = groupList;
        // Stale pins are pruned before the industry request, so the later rebuild only sees pins
        // of active groups.
        syncPinnedGroups(groupList, pinSettings);
        postListRefresh();
    }

    private void showNoGroupsState(){
        groupList = new GroupListEntity();
        groupAdapter.clear();

        showCreateGroupEmpty();
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
        // The menu item exists only after onCreateOptionsMenu, so it may still be null here.
        if (filterMenuItem != null) {
            filterMenuItem.setVisible(false);
            filterMenuItem.setEnabled(false);
        }
    }

    private void showRequestError(RestErrorType error){
        groupList = new GroupListEntity();
        groupAdapter.clear();

        hideLoadingView(contentView);
        showErrorState(contentView, error);
        swipeRefreshLayout.setRefreshing(false);
        if (filterMenuItem != null) {
            filterMenuItem.setVisible(false);
            filterMenuItem.setEnabled(false);
        }
    }

    private void showCachedListWithError(RestErrorType error, GroupListEntity groupList){
        // Cached data takes the same path as fresh data, including the industry request, and the
        // error message is then shown on top.
        showGroupList(groupList);
        showErrorMessage(error);
    }

    private void syncPinnedGroups(GroupListEntity groupList, UserSettings pinSettings) {
        List<String> activeGroupUuids = groupList.getActiveGroupUuids();
        // The loop walks the profile's list while removals go to this copy, so the list being
        // iterated never changes. Example: pins [a, b] with active uuids [b] leave [b].
        List<String> pins = new ArrayList<>(pinSettings.getGroupPins());
        boolean hasRemoved = false;

        for (String pin : pinSettings.getGroupPins()) {
            if (!activeGroupUuids.contains(pin)) {
                pins.remove(pin);
                hasRemoved = true;
            }
        }

        // The profile is written back only when at least one pin was dropped.
        if (hasRemoved) {
            pinSettings.setGroupPins(pins);
            AppManager.getUserProfileModule().updateProfileField(ContentType.GroupPin, pinSettings);
        }
    }

    private void postListRefresh() {
        HolderRegistry.getSharedHolder().post(new IWCIndustryListRequest(false));
    }

    private void cacheStockIndustries(StockIndustryList stockIndustryList) {
        // Cleared first, so industries missing from the new result do not linger in the map.
        groupInfos.clear();
        for (StockIndustry industry : stockIndustryList.getStockIndustryList()) {
            groupInfos.put(industry.getStockIndustryId(), industry);
        }

        showContentState();
    }

    private void showContentState(){
        refreshAdapter(groupList);

        if (filterMenuItem != null) {
            filterMenuItem.setVisible(true);
            filterMenuItem.setEnabled(true);
        }

        hideLoadingView(contentView);
        hideEmptyState(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showFailure(RestErrorType error) {
        showContentState();
        showErrorMessage(error);
    }

    private void showInfoWithError(RestErrorType error, StockIndustryList stockIndustryList) {
        cacheStockIndustries(stockIndustryList);
        showErrorMessage(error);
    }

    /**
     * Order of the result: pinned groups with no header, then the confirmation, created and joined
     * sections, each with a header only when it has items. A tip item is added when nothing
     * matched, and the create button always comes last.
     */
    private List<ItemInfo> buildListItems(GroupListEntity groupList) {

        List<String> pins = pinSettings.getGroupPins();

        List<GroupEntity> verifyGroups = groupList.getVerifyGroups();
        List<GroupEntity> createGroups = groupList.getCreateGroups();
        List<GroupEntity> joinedGroups = groupList.getJoinGroups();

        List<ItemInfo> viewInfoList = new ArrayList<>();
        // Only created and joined groups are checked for pins; the confirmation list is not.
        List<ItemInfo> pinGroups = collectGroups(createGroups, joinedGroups, pins);
        viewInfoList.addAll(pinGroups);

        if (verifyGroups != null && !verifyGroups.isEmpty()){
            CompositeViewInfo header = buildHeader(activity.getString(R.string.waiting_confirm));
            List<ItemInfo> verifyItems = buildSectionItems(header, verifyGroups, pins);

            if (!verifyItems.isEmpty()) {
                viewInfoList.addAll(verifyItems);
            }
        }

        if (createGroups != null && !createGroups.isEmpty()) {
            CompositeViewInfo header = buildHeader(activity.getString(R.string.working_circle_i_created));
            List<ItemInfo> items = buildSectionItems(header, createGroups, pins);

            if (!items.isEmpty()) {
                viewInfoList.addAll(items);
            }
        }

        if (joinedGroups != null && !joinedGroups.isEmpty()) {
            CompositeViewInfo header = buildHeader(activity.getString(R.string.working_circle_i_was_joined));
            List<ItemInfo> items = buildSectionItems(header, joinedGroups, pins);

            if (!items.isEmpty()) {
                viewInfoList.addAll(items);
            }
        }

        // Example: with the Expired filter and no expired groups, every section is empty and a
        // single tip item uses the expired wording.
        if (viewInfoList.isEmpty()) {
            String text = getEmptyTip(filterType);
            viewInfoList.add(new GroupIdItem(text));
        }

        // 加入「新增群組」按鈕
        viewInfoList.add(new SelectableItemInfo(activity.getString(R.string.create_working_circle),
                1));

        return viewInfoList;
    }

    private String getEmptyTip(FilterType filterType) {
        switch (filterType) {
            // The default label sits on the All case, so any other value gets the All wording.
            default:
            case All:
                return activity.getString(R.string.no_xx_working_circle_tip,
                        activity.getString(R.string.working_circle));

            case Validity:
                return activity.getString(R.string.no_xx_working_circle_tip,
                        activity.getString(R.string.validity_working_circle));

            case Expired:
                return activity.getString(R.string.no_xx_working_circle_tip,
                        activity.getString(R.string.expired_working_circle));
        }
    }

    /**
     * Pinned groups from the created list come before those from the joined list, and within that
     * order unexpired groups come before expired ones when the filter is All.
     */
    private List<ItemInfo> collectGroups(List<GroupEntity> createGroups, List<GroupEntity> joinedGroups, List<String> pins){
        List<ItemInfo> validGroups = new ArrayList<>();
        List<ItemInfo> expiredGroups = new ArrayList<>();

        for (GroupEntity group : createGroups) {
            if (pins.contains(group.getGroupUuid())) {
                // Writes the industry name onto the entity itself, so the item shows it.
                group.setIndustryName(getGroupSubtitle(group.getIndustryId()));
                if (group.isExpired()) {
                    expiredGroups.add(new MemberItem(group, true));
                } else {
                    validGroups.add(new MemberItem(group, true));
                }
            }
        }

        for (GroupEntity group : joinedGroups) {
            if (pins.contains(group.getGroupUuid())) {
                group.setIndustryName(getGroupSubtitle(group.getIndustryId()));
                if (group.isExpired()) {
                    expiredGroups.add(new MemberItem(group, true));
                } else {
                    validGroups.add(new MemberItem(group, true));
                }
            }
        }

        return selectByFilter(validGroups, expiredGroups);
    }

    private TextItem buildHeader(String headerText) {
        return new TextItem(headerText);
    }

    /**
     * Pinned groups are skipped here because collectGroups already placed them at the top.
     */
    private List<ItemInfo> buildSectionItems(CompositeViewInfo header, List<GroupEntity> groups, List<String> pins){

        List<ItemInfo> validGroups = new ArrayList<>();
        List<ItemInfo> expiredGroups = new ArrayList<>();

        for (GroupEntity model : groups) {
            if (pins.contains(model.getGroupUuid())) {
                continue;
            }

            model.setIndustryName(getGroupSubtitle(model.getIndustryId()));

            if (model.isExpired()) {
                expiredGroups.add(new MemberItem(model, false));
            } else {
                validGroups.add(new MemberItem(model, false));
            }
        }

        List<ItemInfo> itemList = selectByFilter(validGroups, expiredGroups);

        if (!itemList.isEmpty()) {
            // The header goes in only when the filter left items, so a section with no matches
            // disappears entirely.
            itemList.add(0, header);
        }

        return itemList;
    }

    /**
     * Example: unexpired [A] and expired [B] give [A, B] for All, [A] for Validity and [B] for
     * Expired.
     */
    private List<ItemInfo> selectByFilter(List<ItemInfo> validGroups, List<ItemInfo> expiredGroups){
        switch (filterType) {
            default:
            case All:
                // Appends into the unexpired list itself and returns it, so that list is changed.
                validGroups.addAll(expiredGroups);
                return validGroups;

            case Validity:
                return validGroups;

            case Expired:
                return expiredGroups;
        }
    }

    private String getGroupSubtitle(String industryId) {
        StockIndustry stockIndustry = groupInfos.get(industryId);
        if (stockIndustry == null) {
            // Empty when the industry is not in the map, for example before any industry result
            // has filled it.
            return "";
        }

        return stockIndustry.getStockIndustryName();
    }

    /**
     * Every rebuild clears the adapter and adds the whole new list.
     */
    private void refreshAdapter(GroupListEntity groupList) {
        List<ItemInfo> viewInfoList = buildListItems(groupList);
        groupAdapter.clear();
        groupAdapter.addAll(viewInfoList);
    }

    private void showCreateGroupEmpty() {
        // The empty state's button runs createGroupListener.
        showEmptyState(contentView, activity.getString(R.string.create_working_circle_tip1),
                activity.getString(R.string.create_working_circle), createGroupListener);
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Group List");
    }

    private void updatePin(GroupEntity group, boolean isSelected) {
        if (isSelected) {
            // Changes the profile's pin list in place, then writes the whole profile back under
            // the GroupPin content type.
            pinSettings.getGroupPins().add(group.getGroupUuid());
        } else {
            pinSettings.getGroupPins().remove(group.getGroupUuid());
        }
        AppManager.getUserProfileModule().updateProfileField(ContentType.GroupPin, pinSettings);
    }

    private RetryListener createGroupListener = new RetryListener() {
        @Override
        public void onRetry() {

            // Without the permission checked here, an upgrade tip action is posted instead of
            // opening the create screen.
            if (!AppManager.getDefaultGroupPermission().hasPermission("0000100041")) {

                HolderRegistry.getSharedHolder().post(new ShowUpgradeTipAction(2));
                return;
            }

            postFragmentEvent(CreateGroupFragment.newInstance());
        }
    };

}
