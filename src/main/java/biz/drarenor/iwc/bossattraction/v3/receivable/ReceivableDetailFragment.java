/*
 * Shows a toolbar screen that lists receivable detail rows taken from a ReceivableStickyEvent
 * stored in HolderRegistry; the screen does not fetch the rows itself. newInstance puts the
 * toolbar title into the arguments. onCreate builds the adapter, and onCreateView inflates the
 * layout and wraps the recycler view and the status view. onActivityCreated then configures the
 * list and fills it. That order is required: the adapter must exist before setupRecyclerView
 * attaches it, and contentView and holder must exist before createLoadingDialog reads them.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.items2.EntryListItem;
import biz.drarenor.iwc.bossattraction.v3.receivable.adapter.ReceivableDetailAdapter;
import biz.drarenor.iwc.bossattraction.v3.receivable.event.ReceivableStickyEvent;
import biz.drarenor.iwc.bossattraction.v3.receivable.holder.ReceivableDetailHolder;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder.StatusViewHolder;

public class ReceivableDetailFragment extends BaseToolbarFragment {

    protected StatusViewHolder stateView;
    private ReceivableDetailAdapter adapter;
    private ReceivableDetailHolder holder;

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    public static ReceivableDetailFragment newInstance(String titleArgument) {
        Bundle args = new Bundle();
        // The same literal key is read back in getTitleArgument, so both places must change
        // together.
        args.putString("TITLE_ARGUMENT_KEY", titleArgument);
        ReceivableDetailFragment fragment = new ReceivableDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getTitleArgument() {
        // Returns an empty title when the key is absent. getArguments() is null if the fragment
        // was built without newInstance, so this would then throw.
        return getArguments().getString("TITLE_ARGUMENT_KEY", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created per fragment instance rather than per view, so its rows stay with
        // the fragment if onCreateView runs again.
        adapter = new ReceivableDetailAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.receivable_detail_fragment, container, false);
        this.holder = new ReceivableDetailHolder(contentView);
        stateView = new StatusViewHolder(contentView, null);
        // Binds an item with zero sections so the status view has a defined state before loadData
        // decides between rows and the empty result.
        stateView.bindInfo(new EntryListItem(new DetailSection[0]));
        return contentView;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createLoadingDialog();
        loadData();
    }

    /**
     * Despite its name, this shows no dialog: it hides the maintenance tip, sets the toolbar title
     * from the arguments and configures the list.
     */
    private void createLoadingDialog() {
        contentView.findViewById(R.id.internalOperationEmpty_maintenanceTipTextView).setVisibility(View.GONE);
        setToolbarTitle(getTitleArgument());
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The bottom padding of one padding_normal dimension keeps the last row clear of the
        // screen edge.
        this.holder.recyclerView.setPadding(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.padding_normal));
        this.holder.recyclerView.setHasFixedSize(true);
        // keep more holders of the frequent view types in the pool
        this.holder.recyclerView.getRecycledViewPool().setMaxRecycledViews(3, 50);
        this.holder.recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 50);
        this.holder.recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 50);
        // LinearLayoutManager lays the rows out in a single vertical list.
        this.holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.holder.recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Clearing first means a second call replaces the rows instead of appending duplicates.
        this.adapter.clear();
        ReceivableStickyEvent stickyEvent = HolderRegistry.getInstance().get(ReceivableStickyEvent.class);
        // Both a missing event and one whose item list is null or empty take this branch, leaving
        // the list empty.
        if (stickyEvent == null || stickyEvent.isEmpty()) {
            this.stateView.bindTargetInfo(false, null);
            return;
        }

        // Rows are added in the event's list order, and only after a non-empty check.
        this.adapter.addAll(stickyEvent.getItems());
        this.stateView.hideCaption();
    }
}
