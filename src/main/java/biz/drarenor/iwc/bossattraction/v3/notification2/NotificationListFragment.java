/*
 * Shows the notification list, loading messages through events posted on the shared HolderRegistry
 * holder and rendering the results that come back. onActivityCreated registers the fragment and
 * posts the first NotificationListRequest, and a swipe or tap refresh posts another. Each
 * SendNotificationListResult arrives on the main thread in onEventReceived and either fills the
 * adapter or shows an empty or error state. Whenever the shown data contains unread messages,
 * their ids are posted in an UpdateNotificationReadRequest. Registration lasts from
 * onActivityCreated to onDestroyView, while the adapter is created once in onCreate and reattached
 * to each new view.
 */
package biz.drarenor.iwc.bossattraction.v3.notification2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.NotificationListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.SendNotificationListResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.UpdateNotificationReadRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.adapter.MessageAdapter;
import biz.drarenor.iwc.bossattraction.controller.event.MessageClickEvent;
import biz.drarenor.iwc.bossattraction.controller.event.MessageEventType;
import biz.drarenor.iwc.bossattraction.controller.holder.NotificationListHolder;
import biz.drarenor.iwc.bossattraction.controller.message.MessageItem;
import biz.drarenor.iwc.bossattraction.navigation.PageRouter;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationList;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationMessage;
import biz.drarenor.iwc.core.ui.decoration.ListItemDecoration;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationListFragment extends BaseToolbarFragment implements
        SwipeRefreshLayout.OnRefreshListener, MainEventListener<ValueHolder> {
    private NotificationListHolder listHolder;
    private MessageAdapter adapter;

    public static NotificationListFragment newInstance() {
        Bundle args = new Bundle();
        NotificationListFragment fragment = new NotificationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MessageAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.v3_notification_list_layout, container, false);
        listHolder = new NotificationListHolder(contentView);
        setupRecyclerView();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against registering twice. After onDestroyView has unregistered, a rebuilt view
        // registers again here.
        if (!HolderRegistry.getSharedHolder().isRegistered(this)) {
            HolderRegistry.getSharedHolder().register(this);
        }
        setToolbarTitle(getString(R.string.tab_notice));
        showLoading();
        // Posted after registration so the result can reach onEventReceived. The initial load
        // passes false, while onRefresh passes true.
        HolderRegistry.getSharedHolder().post(new NotificationListRequest(false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in onActivityCreated, so results that arrive after the view
        // is gone no longer reach this fragment's views.
        HolderRegistry.getSharedHolder().unregister(this);
    }

    private void setupRecyclerView() {
        listHolder.refreshLayout.setOnRefreshListener(this);
        listHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listHolder.recyclerView.setAdapter(adapter);
        listHolder.recyclerView.addItemDecoration(new ListItemDecoration(getActivity()));
    }

    /**
     * While loading, the list is hidden and the shared loading view (showLoadingView) is shown, so
     * the spinner stands alone.
     */
    private void showLoading() {
        listHolder.recyclerView.setVisibility(View.GONE);
        hideEmptyState(getView());
        showLoadingView(getView());
        hideEmptyView();
    }

    /**
     * Besides revealing the list, this stops the swipe-refresh indicator started by a pull or by
     * the empty view's refresh text.
     */
    private void showContent() {
        listHolder.recyclerView.setVisibility(View.VISIBLE);
        hideEmptyState(getView());
        hideLoadingView(getView());
        listHolder.refreshLayout.setRefreshing(false);
        hideEmptyView();
    }

    private void showError(RestErrorType type) {
        listHolder.recyclerView.setVisibility(View.GONE);
        hideLoadingView(getView());
        listHolder.refreshLayout.setRefreshing(false);
        // Only the EMPTY type gets the fragment's own empty layout with its refresh text. Every
        // other type hides that layout and falls back to the base class error state.
        if (type == RestErrorType.EMPTY) {
            showEmptyView();
        } else {
            listHolder.emptyView.rootLayout.setVisibility(View.GONE);
            showErrorState(getView(), type);
        }
    }

    private void showEmptyView() {
        // Hides the base class empty view for the whole fragment view first, so only this
        // fragment's own empty layout is visible. The click listener is replaced on every call, so
        // repeated calls leave a single listener.
        hideEmptyView(getView());
        listHolder.emptyView.rootLayout.setVisibility(View.VISIBLE);
        listHolder.emptyView.refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is started by hand because onRefresh only posts the request;
                // showContent or showError stops it when the result arrives.
                listHolder.refreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    private void hideEmptyView() {
        listHolder.emptyView.rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        HolderRegistry.getSharedHolder().post(new NotificationListRequest(true));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(ValueHolder data) {
        // Dispatch is by getValue(). The casts rely on each value being carried only by the
        // matching subclass, otherwise a ClassCastException is thrown. Events with other values
        // are ignored.
        if (data.getValue() == RequestType.SendNotificationList) {
            handleNotificationList((SendNotificationListResult) data);
        } else if (data.getValue() == MessageEventType.MessageItemClick) {
            handleMessageItemClick((MessageClickEvent) data);
        }
    }

    private void handleMessageItemClick(MessageClickEvent data) {
        Fragment fragment = PageRouter.createFragment(data.getMessage());
        // A null fragment from PageRouter means no page is opened for that message.
        if (fragment != null) {
            postFragmentEvent(null, fragment);
        }
    }

    private List<ItemInfo> toNotificationItems(NotificationList notificationList) {
        List<ItemInfo> result = new ArrayList<>();
        List<NotificationMessage> messages = notificationList.getMessages();
        for (NotificationMessage message : messages) {
            result.add(new MessageItem(message));
        }
        return result;
    }

    private void handleNotificationList(SendNotificationListResult result) {
        // Empty and Error share one path, and showError decides by the carried error type: only
        // RestErrorType.EMPTY gives the empty layout. ErrorWithCache shows the error as a message
        // and still renders the data carried with the result.
        switch (result.getState()) {
            case HasData:
                handleNotificationData(result.getData());
                break;
            case Error:
            case Empty:
                showError(result.getError());
                break;
            case ErrorWithCache:
                showErrorMessage(result.getError());
                handleNotificationData(result.getData());
                break;
        }
    }

    private void handleNotificationData(NotificationList data) {
        // Clearing before addAll replaces the list rather than appending, so a refresh that
        // returns the same 10 messages shows 10 rows, not 20.
        adapter.clear();
        adapter.addAll(toNotificationItems(data));
        List<String> unreadMessages = unreadMessageIds(data);
        // The read update is posted only when something is unread. For example, 5 messages with 2
        // unread produce one request carrying those 2 ids, and 0 unread posts nothing.
        if (unreadMessages.size() > 0) {
            UpdateNotificationReadRequest readRequest = new UpdateNotificationReadRequest();
            readRequest.addNotificationIds(unreadMessages);
            HolderRegistry.getSharedHolder().post(readRequest);
        }
        showContent();
    }

    /**
     * Keeps the message order of data and skips messages already marked read.
     */
    private List<String> unreadMessageIds(NotificationList data) {
        List<NotificationMessage> messages = data.getMessages();

        List<String> unreadMessageIds = new ArrayList<>();
        for (NotificationMessage message : messages) {
            if (!message.isRead()) {
                unreadMessageIds.add(message.getMsgId());
            }
        }
        return unreadMessageIds;
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Notification List");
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
}
