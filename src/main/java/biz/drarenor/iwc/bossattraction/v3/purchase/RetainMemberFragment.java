/*
 * Lets the user pick which group members to keep for a purchase: it lists the model's group users
 * and invited non-Iwc users as checkable items, sorted by title, with a tip row on top. Check
 * changes arrive as events on the shared holder, update the set of selected ids and rebuild the
 * list; once the set reaches the model's seat count, every item is flagged as at the limit. The
 * signed-in account is shown checked and disabled and is added to the saved selection. The next
 * menu action gives the adapter's selected and unselected names to the host activity, which must
 * implement OnPurchaseUserFragmentCallback.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.purchase.plan.PurchasePlanModel;
import biz.drarenor.iwc.bossattraction.v3.purchase.event.PurchaseEvent;
import biz.drarenor.iwc.bossattraction.v3.purchase.event.RetainMemberClickEvent;
import biz.drarenor.iwc.bossattraction.v3.purchase.adapter.RetainMemberAdapter;
import biz.drarenor.iwc.bossattraction.v3.purchase.model.PurchaseItem;
import biz.drarenor.iwc.bossattraction.v3.purchase.model.RetainTipItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.EmailHolder;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserSummaryEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.UserSummary;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetainMemberFragment extends BaseToolbarFragment {

    /**
     * Created in onCreate; saveSelection takes the checked and unchecked names from it.
     */
    private RetainMemberAdapter userAdapter;
    private OnPurchaseUserFragmentCallback listener;

    //models
    private PurchasePlanModel purchase;
    /**
     * The last group shown, kept so that a selection change can rebuild the list without loading
     * it again.
     */
    private GroupUserSummaryEntity group;
    private RefreshListHolder listViews;
    /**
     * Accounts currently ticked, seeded in onCreate with the signed-in account so that it counts
     * toward the seat limit from the start.
     */
    private Set<String> selectedIds = new HashSet<>();


    public interface OnPurchaseUserFragmentCallback {
        /**
         * selectIds are the adapter's checked names plus the signed-in account; nonIwcIds are the
         * adapter's unchecked names.
         */
        void onSave(List<String> selectIds, List<String> nonIwcIds);
    }

    public RetainMemberFragment() { }

    public static RetainMemberFragment newInstance() {
        Bundle args = new Bundle();

        RetainMemberFragment fragment = new RetainMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPurchase(PurchasePlanModel purchase) {
        this.purchase = purchase;
        // Before the view exists the model is only stored; onActivityCreated then sets up the view
        // and loads the data.
        if(getView() == null) { return; }
        setupView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the callback fails at attach time.
            this.listener = (OnPurchaseUserFragmentCallback) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement OnPurchaseUserFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view so that setupList can attach it.
        this.userAdapter = new RetainMemberAdapter(activity);

        try {
            // If the profile is not available, the exception is only printed and the selection
            // starts empty.
            AccountInfo accountInfo = AppManager.getUserProfileModule().loadUserInfo();
            selectedIds.add(accountInfo.getAccount());
        } catch (RequestServiceFirstException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists; the isRegistered check keeps a recreated view from registering twice.
        registerEventBus();
        contentView = inflater.inflate(R.layout.common_fragment_layout, container, false);
        listViews = new RefreshListHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData reads purchase.getGroup(), so setPurchase must have been called before this;
        // the loading view is hidden again when showGroup or showError runs.
        setupView();
        showLoadingView(contentView);

        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_next, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The next action saves the selection and consumes the event.
        if (item.getItemId() == R.id.action_next) {
            saveSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void saveSelection() {
        //加入主要帳號
        List<String> selectIds = userAdapter.getSelectedNames();
        // Both lists come from the adapter's current items, not from selectedIds.
        List<String> nonIwcIds = userAdapter.getUnselectedNames();
        try {
            AccountInfo serviceInfo = AppManager.getUserProfileModule().loadUserInfo();
            // The signed-in account is appended only if the adapter did not report it checked,
            // which avoids a duplicate; if the profile fails to load, the lists are passed on
            // unchanged.
            if (!selectIds.contains(serviceInfo.getAccount())) {
                selectIds.add(serviceInfo.getAccount());
            }
        } catch (RequestServiceFirstException ex) {
            ex.printStackTrace();
        }
        listener.onSave(selectIds, nonIwcIds);
    }

    private void registerEventBus() {
        if(!HolderRegistry.getSharedHolder().isRegistered(eventReceiver)) {
            HolderRegistry.getSharedHolder().register(eventReceiver);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventReceiver);
    }

    /**
     * Created once per fragment, so register and unregister act on the same instance. Events are
     * told apart by identity against the PurchaseEvent constants and any other event is ignored;
     * for a member click the holder itself is cast to RetainMemberClickEvent.
     */
    private MainEventListener<ValueHolder> eventReceiver = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(@NonNull ValueHolder eventHolder) {
            Object event = eventHolder.getValue();
            if (event == PurchaseEvent.RetainMemberClick) {
                onRetainMemberChanged((RetainMemberClickEvent) eventHolder);
            }else if(event == PurchaseEvent.ShowReachLimitDialog){
                showReachLimitDialog();
            }
        }
    };

    private void onRetainMemberChanged(@NonNull RetainMemberClickEvent event) {
        // Because selectedIds is a set, ticking the same name twice keeps one entry and unticking
        // an absent name does nothing.
        if(event.isSelected()){
            selectedIds.add(event.getName());
        }else{
            selectedIds.remove(event.getName());
        }
        // update
        if(this.group != null){
            refreshList(this.group);
        }
    }

    private void setupView() {

        setToolbarTitle(activity.getString(R.string.select_retain_member));
        setupRefresh();
        setupList();

        // The loading and empty overlays are given white backgrounds to match the list.
        contentView.findViewById(R.id.loadingView_contentLayout).setBackgroundResource(R.color.white);
        contentView.findViewById(R.id.empty_layout_layout_content).setBackgroundResource(R.color.white);
    }

    private void setupRefresh() {
        swipeRefreshLayout = listViews.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Pull-to-refresh is wired to loadData but disabled, so a swipe does not trigger it.
        swipeRefreshLayout.setEnabled(false);
    }

    private void setupList() {
        listViews.recyclerView.setBackgroundResource(R.color.white);
        listViews.recyclerView.setPadding(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.padding_normal));
        listViews.recyclerView.setHasFixedSize(true);
        // Keeps up to 50 recycled views of view type 1.
        listViews.recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);
        listViews.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        listViews.recyclerView.setAdapter(userAdapter);
    }

    private void loadData() {
        // Makes no request: the data comes only from the purchase model, and a missing group shows
        // the EMPTY error state.
        if(purchase.getGroup() == null){
            showError(RestErrorType.EMPTY);
        }else {
            showGroup(purchase.getGroup());
        }
    }

    private void showGroup(GroupUserSummaryEntity group) {
        this.group = group;
        refreshList(group);

        hideEmptyView(contentView);
        hideLoadingView(contentView);
    }

    private void refreshList(GroupUserSummaryEntity group) {
        List<ItemInfo> data = buildItems(group);

        // The whole item list is replaced each time, so every selection change rebuilds the full
        // list.
        userAdapter.clear();
        userAdapter.addAll(data);
    }

    private void showError(RestErrorType error) {
        userAdapter.clear();
        showErrorState(contentView, error);
        hideLoadingView(contentView);
    }

    private List<ItemInfo> buildItems(GroupUserSummaryEntity group) {
        List list = new ArrayList();
        // The limit is the model's seat count: with 3 seats, 3 selected ids flag every item as
        // reachedLimit, while 2 flag none, because the flag depends only on the size of the set.
        int timeSize = purchase.getTimeLength();
        for (UserSummary user : group.getUsers()) {
            PurchaseItem item = new PurchaseItem(user);
            String account = item.getSubtitle();
            boolean isCurrentUser = isCurrentUser(account);
            // The signed-in account is checked whatever the set holds, and it is disabled so it
            // cannot be unticked.
            item.setChecked(isCurrentUser || selectedIds.contains(account));
            item.setEnabled(!isCurrentUser);
            item.setReachedLimit(selectedIds.size() >= timeSize);
            list.add(item);
        }

        // Invited non-Iwc users are matched by subtitle as well and are always enabled.
        for (EmailHolder nonIwcUser : group.getInvitedNonIwcUsers()) {
            PurchaseItem item = new PurchaseItem(nonIwcUser);
            item.setChecked(selectedIds.contains(item.getSubtitle()));
            item.setEnabled(true);
            item.setReachedLimit(selectedIds.size() >= timeSize);
            list.add(item);
        }

        // Users and invited entries share one order by title; String.compareTo is case-sensitive,
        // so uppercase titles sort before lowercase ones.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(final Object o1, final Object o2) {
                return compareItems((ItemInfo) o1, (ItemInfo) o2);
            }
            public int compareItems(ItemInfo x, ItemInfo y) {
                PurchaseItem usr1 = (PurchaseItem) x;
                PurchaseItem usr2 = (PurchaseItem) y;
                return usr1.getTitle().compareTo(usr2.getTitle());
            }
        });

        // Inserted after sorting so the tip row stays first.
        list.add(0,new RetainTipItem(purchase));

        return list;
    }

    private boolean isCurrentUser(String account) {
        try {
            // The profile is loaded on every call, that is once per user item in buildItems; if
            // loading fails the result is false and no item is locked.
            AccountInfo serviceInfo = AppManager.getUserProfileModule().loadUserInfo();
            return serviceInfo.getAccount().equals(account);
        } catch (RequestServiceFirstException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void showReachLimitDialog() {
        // The confirm button only closes the dialog and changes no state.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.retain_member_reach_limit_tip))
                .setPositiveButton(R.string.confirm, null)
                .show();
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
