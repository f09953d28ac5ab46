/*
 * Lists detail rows delivered by DetailDataList events in a RecyclerView backed by
 * OperationDetailAdapter. The adapter exists from onCreate, the bus listener is registered as the
 * view is created, and the list is wired to the adapter in onActivityCreated. Each event replaces
 * the whole list, and the listener is removed in onDestroyView.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.adapter.OperationDetailAdapter;
import biz.drarenor.iwc.bossattraction.v3.event2.DetailDataListEvent;
import biz.drarenor.iwc.bossattraction.v3.event2.EventType;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailListFragment extends BaseFragment {
    private OperationDetailAdapter adapter;

    /**
     * Only DetailDataList events are handled; other values are ignored.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder eventHolder) {
            if (eventHolder.getValue() == EventType.DetailDataList) {
                onDetailDataList((DetailDataListEvent) eventHolder);
            }
        }
    };

    public static DetailListFragment newInstance() {
        Bundle args = new Bundle();
        DetailListFragment fragment = new DetailListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so the same adapter and its rows outlive a
        // recreated view while the fragment instance lives.
        adapter = new OperationDetailAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the layout is inflated; a list event arriving before onActivityCreated
        // still fills the adapter, and the RecyclerView picks up those rows once attached.
        registerBus();

        contentView = inflater.inflate(R.layout.detail_data_list_fragment, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterBus();
    }

    private void registerBus() {
        if (!HolderRegistry.getInstance().isRegistered(eventListener)) {
            HolderRegistry.getInstance().register(eventListener);
        }
    }

    private void unregisterBus() {
        HolderRegistry.getInstance().unregister(eventListener);
    }

    private void onDetailDataList(DetailDataListEvent event) {
        updateList(event.getDataList());
    }

    private void initList() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.detailDataList_recyclerView);
        recyclerView.setBackgroundResource(R.color.white);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so
        // item updates skip resizing it.
        recyclerView.setHasFixedSize(true);
        RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
        // Keeps up to 50 recycled views of view type 0 rather than the pool's default limit.
        pool.setMaxRecycledViews(0, 50);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    private void updateList(List<ItemInfo> items) {
        // Clears before adding so an event's list fully replaces the old rows; an empty list
        // leaves the adapter empty.
        adapter.clear();
        adapter.addAll(items);
    }
}
