/*
 * Shows the user's groups in a list and acts on the pick. The adapter is made once per fragment in
 * onCreate and kept across view rebuilds. Each new view registers the bus listener, shows a
 * loading state and posts a group-list request, and the listener fills or clears the list when the
 * result event comes back. When the bus reports that the selection finished, the fragment closes
 * itself and, if its arguments name an overview section, posts that section's screen. Arguments
 * must come from one of the two factories, because the section lookup reads them without a null
 * check.
 */
package biz.drarenor.iwc.bossattraction.v3.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder;
import biz.drarenor.iwc.bossattraction.controller.group.viewholder.item.TextItem;
import biz.drarenor.iwc.bossattraction.maintain.SignedFragment;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.v3.compare.ShipmentFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.group.adapter.SelectGroupAdapter;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.OverviewSection;
import biz.drarenor.iwc.bossattraction.v3.items.CurrentMemberItem;
import biz.drarenor.iwc.bossattraction.v3.items.MemberSummaryItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.ReceiptFragment;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupListEntity;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lets the user pick the working circle to look at. A tap on a group switches the session (the row
 * does that) and closes this screen; when it was opened for an overview section, that section's
 * screen opens next for the chosen group.
 */
public class SelectGroupFragment extends BaseToolbarFragment {

    /**
     * Holds the section's enum name as a string; an instance without this key is a choose-only
     * one.
     */
    private static final String OVERVIEW_SECTION_KEY = "OVERVIEW_SECTION_KEY";

    private RefreshListHolder contentHolder;
    private SelectGroupAdapter groupAdapter;

    /**
     * The section is stored by name and read back with OverviewSection.valueOf, so any constant
     * survives the round trip; a null section throws here on name().
     */
    public static SelectGroupFragment newInstance(OverviewSection section) {
        Bundle args = new Bundle();
        args.putString(OVERVIEW_SECTION_KEY, section.name());
        SelectGroupFragment fragment = new SelectGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only switches the group; nothing opens after the choice.
     */
    public static SelectGroupFragment newChooseInstance() {
        SelectGroupFragment fragment = new SelectGroupFragment();
        // An empty bundle rather than none, because createSectionFragment calls
        // getArguments().getString without a null check.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView, so the same adapter outlives a view rebuild;
        // showGroups clears it before refilling.
        groupAdapter = new SelectGroupAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check avoids a second registration while the listener is still on the bus;
        // onDestroyView removes it, so a rebuilt view registers it again.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventReceiver)) {
            HolderRegistry.getSharedHolder().register(eventReceiver);
        }
        contentView = inflater.inflate(R.layout.common_actionbar_fragment_layout, container, false);
        contentHolder = new RefreshListHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setToolbarTitle(activity.getString(R.string.working_circle));
        // Pull-to-refresh is turned off; the list is requested once per view, below.
        contentHolder.refreshLayout.setEnabled(false);
        contentHolder.recyclerView.setHasFixedSize(true);
        contentHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        contentHolder.recyclerView.setAdapter(groupAdapter);

        // The loading view stays up until a result event reaches showGroups or showError.
        showLoadingView(contentView);
        // The answer comes back later as a RequestGroupListResult event on eventReceiver; the
        // false flag is passed as it stands.
        HolderRegistry.getSharedHolder().post(new FlaggedResult(RequestType.RequestGroupList, false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered along with the view, so results arriving after the view is gone do not
        // touch a missing content view.
        HolderRegistry.getSharedHolder().unregister(eventReceiver);
    }

    private MainEventListener<ValueHolder> eventReceiver = new MainEventListener<ValueHolder>() {
        // MAIN mode delivers on the UI thread, which the adapter and view calls in the handlers
        // need.
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            Object value = event.getValue();
            // Events are told apart by the identity of their value; the cast below relies on the
            // list result being posted as a Resource.
            if (value == RequestType.RequestGroupListResult) {
                handleGroupListResult((Resource<GroupListEntity>) event);
            } else if (value == GroupEventType.SelectGroupFinish) {
                onGroupSelected();
            }
        }
    };

    private void handleGroupListResult(Resource<GroupListEntity> event) {
        // Any state not listed falls to default and changes nothing, so the loading view stays up.
        switch (event.getState()) {
            case HasData:
                showGroups(event.getData());
                break;
            case Empty:
                showError(RestErrorType.EMPTY);
                break;
            case Error:
                showError(event.getError());
                break;
            case ErrorWithCache:
                // With cached data the old list stays visible and the error shows only as a
                // message, instead of the full error state that replaces the list.
                showGroups(event.getData());
                showErrorMessage(event.getError());
                break;
            default:
                break;
        }
    }

    private void showGroups(GroupListEntity groupList) {
        // Clearing first means a repeated result replaces the rows instead of appending to them.
        groupAdapter.clear();
        groupAdapter.addAll(buildItems(groupList));
        hideLoadingView(contentView);
        hideEmptyState(contentView);
    }

    private void showError(RestErrorType error) {
        // The rows are emptied so the error state does not appear over an old list.
        groupAdapter.clear();
        hideLoadingView(contentView);
        showErrorState(contentView, error);
    }

    /**
     * Groups still in force come first and can be chosen; expired ones follow under one folder
     * title and only lead to the upgrade prompt.
     */
    private List<ItemInfo> buildItems(GroupListEntity groupList) {
        List<ItemInfo> items = new ArrayList<>();
        List<GroupEntity> expiredGroups = new ArrayList<>();
        // Each part keeps the server's order; for example active A, expired B, active C become A,
        // C, the header, then B.
        for (GroupEntity group : groupList.getActiveGroups()) {
            if (group.isExpired()) {
                expiredGroups.add(group);
            } else {
                items.add(new CurrentMemberItem(group));
            }
        }
        if (!expiredGroups.isEmpty()) {
            // The same header instance is handed to every expired row below.
            TextItem header = new TextItem(activity.getString(R.string.expired_working_circle));
            items.add(header);
            for (GroupEntity group : expiredGroups) {
                items.add(new MemberSummaryItem(header, group));
            }
        }
        return items;
    }

    private void onGroupSelected() {
        // The next screen is built before goBack closes this one and posted only after; a
        // choose-only instance yields null and the screen just closes.
        Fragment next = createSectionFragment();
        goBack();
        if (next != null) {
            postFragmentEvent(next);
        }
    }

    private Fragment createSectionFragment() {
        String sectionName = getArguments().getString(OVERVIEW_SECTION_KEY);
        // Only choose-only instances lack the key, because newInstance always stores one.
        if (sectionName == null) {
            return null;
        }
        // valueOf does not fail here, since the stored name came from name() of a real constant;
        // sections without a case open nothing.
        switch (OverviewSection.valueOf(sectionName)) {
            case Signed:
                return SignedFragment.newInstance();
            case Receipt:
                return ReceiptFragment.newInstance(ReceiptFragment.Section.Summary);
            case Shipment:
                return ShipmentFragment.registerEvents();
            default:
                return null;
        }
    }

    @Override
    public boolean isTabVisible() {
        return true;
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
