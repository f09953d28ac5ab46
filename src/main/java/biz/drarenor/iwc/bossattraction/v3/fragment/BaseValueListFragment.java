/*
 * Abstract base for dashboard list screens that shows a month selector above a pull-to-refresh
 * list, and leaves the adapter, the data loading and the event handling to subclasses. onCreate
 * builds the adapter through createAdapter, and onCreateView registers a subscriber on the shared
 * bus and inflates the layout. onActivityCreated then wires the refresh layout and RecyclerView to
 * that adapter, shows the loading view and calls loadData. Bus events are routed by tag on the
 * main thread: item clicks go to the typed handleEvent, date changes trigger a reload, and all
 * other events go to the generic handleEvent.
 */
package biz.drarenor.iwc.bossattraction.v3.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.event.ActualValueEventType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.actualvalue.event.ActualValueItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.MonthNavigationViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 儀表板的fragment基本類別，包括基本內容顯示，資料更新等行為，
 * 不同的子類別可以有不同的adapter、列表交互行為和處理
 *
 */
public abstract class BaseValueListFragment extends BaseFragment {

    /**
     * Bound in onCreateView; getDataKey reads the selected year and month from it, so getDataKey
     * must not be called before the view exists.
     */
    protected MonthNavigationViewHolder dataSelectView;
    protected BaseInfoAdapter adapter;

    /**
     * Dispatches by tag rather than by class, and the ActualValueItemClick branch casts, so any
     * event carrying that tag has to be an ActualValueItemClickEvent.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            if (event.getValue() == ActualValueEventType.ActualValueItemClick) {
                handleEvent((ActualValueItemClickEvent) event);
            } else if (event.getValue() == EventType.DataTimeChanged) {
                refreshData();
            } else {
                handleEvent(event);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView and onActivityCreated run, so initRecyclerView always
        // finds the adapter in place.
        this.adapter = createAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens each time the view is created and is undone in onDestroyView, so
        // events are handled only while a view exists.
        registerEventBus();
        contentView = inflater.inflate(R.layout.actual_value_list_fragment, container, false);
        dataSelectView = new MonthNavigationViewHolder(contentView.findViewById(R.id.actualValueList_selectDataLayout), false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideEmptyLayout(contentView);
        showLoadingView(contentView);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    private void registerEventBus() {
        // The check skips registering the same subscriber a second time if it is already on the
        // bus.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    private void refreshData() {
        showLoadingView(contentView);
        loadData();
    }

    /**
     * Sets up the refresh layout and the list, so it needs contentView to be inflated already.
     */
    private void hideEmptyLayout(View contentView) {
        initRefreshLayout(contentView);
        initRecyclerView(contentView);
    }

    private void initRefreshLayout(View contentView) {
        super.swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.actualValueList_refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh reloads without calling showLoadingView, unlike a date change.
                loadData();
            }
        });
    }

    private void initRecyclerView(View contentView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.actualValueList_recyclerView);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 50 recycled views of view type 0 in the pool; setHasFixedSize tells the list
        // that its own size does not change with the adapter contents.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    protected GroupEntity getUser() {
        return SessionManager.getInstance().getCurrentUser();
    }

    protected String getUserId() {
        return getUser().getGroupUuid();
    }

    /**
     * Returns the current user's currency code, which getGroupName turns into a display name
     * through DataRegion.
     */
    protected String getGroupId() {
        return getUser().getCurrency();
    }

    /**
     * 貨幣類型的名稱
     */
    protected String getGroupName() {
        return DataRegion.getCurrencyName(getGroupId());
    }

    /**
     * 年+月組成的key
     */
    protected String getDataKey() {
        // Joins year and month with no separator or padding, so month 3 gives a key ending in 3
        // and month 12 gives one ending in 12.
        return String.valueOf(dataSelectView.getYear()) + String.valueOf(dataSelectView.getMonth());
    }

    /**
     * 子類別實作，提供列表使用的adapter
     */
    protected abstract BaseInfoAdapter createAdapter();

    /**
     * Receives every bus event that is neither an item click nor a date change.
     */
    protected abstract void handleEvent(ValueHolder event);

    /**
     * 子類別實作，載入資料
     */
    protected abstract void loadData();

    /**
     * Receives events tagged ActualValueItemClick, already cast by the subscriber.
     */
    protected abstract void handleEvent(ActualValueItemClickEvent event);
}
