/*
 * Lets the user reorder and delete favorite companies in a draggable list, and saves the result
 * when back is pressed. onCreate builds the adapter and an item-touch helper around it.
 * onActivityCreated loads the profile, or a default one, sets up the list and fills it with one
 * setting item per favorite. Drag starts and deletions arrive as bus events from the rows while
 * the view exists. On back, the adapter's items are collected in display order and written as the
 * favorites field of the loaded profile.
 */
package biz.drarenor.iwc.bossattraction.v3.collection;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.holder.RefreshListHolder;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.touch.ItemMoveCallback;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.collection.adapter.CompanySettingAdapter;
import biz.drarenor.iwc.bossattraction.v3.collection.event.CollectionEventType;
import biz.drarenor.iwc.bossattraction.v3.collection.event.DeleteCollectionEvent;
import biz.drarenor.iwc.bossattraction.v3.collection.event.StartDragCollectionEvent;
import biz.drarenor.iwc.bossattraction.v3.collection.item.CompanySettingItem;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditCollectionFragment extends BaseToolbarFragment {

    private RefreshListHolder toolbarViews;
    private CompanySettingAdapter adapter;
    private ItemTouchHelper touchHelper;
    /**
     * The profile loaded in onActivityCreated; saveChanges writes the edited favorites back into
     * this same object.
     */
    private UserSettings companyCollection;

    public static EditCollectionFragment newInstance() {
        Bundle args = new Bundle();

        EditCollectionFragment fragment = new EditCollectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Saving happens before the base class handles back, so removals and the new order are
        // stored on every back press.
        saveChanges();
        return super.onBackPressed();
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapter and helper are made once per fragment instance; the helper is attached to the
        // list later, in setupRecyclerView.
        setupTouchHelper();
    }

    private void setupTouchHelper() {
        adapter = new CompanySettingAdapter(activity);
        setupHelper();
    }

    private void setupHelper() {
        // The callback is built around the adapter, so gestures handled by this helper act on the
        // adapter's items.
        ItemTouchHelper.Callback callback =
                new ItemMoveCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the view exists and unregistered in onDestroyView; the isRegistered
        // check prevents a second registration when the view is re-created.
        registerBus();
        contentView = inflater.inflate(R.layout.common_actionbar_fragment_layout, container, false);
        toolbarViews = new RefreshListHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the profile must load before showCompanies reads it, and setupToolbar
        // puts the adapter on the list before items are added.
        loadCompanyCollection();
        setupToolbar();
        showCompanies();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBus();
    }

    private void loadCompanyCollection() {
        try {
            companyCollection = AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            companyCollection = AppManager.getUserProfileModule().createDefaultProfile();
            e.printStackTrace();
        }
    }

    private void setupToolbar() {
        setToolbarTitle(activity.getString(R.string.edit_collection));
        // Pull to refresh is disabled on this screen.
        toolbarViews.refreshLayout.setEnabled(false);
        setupRecyclerView();
        hideLoadingView(contentView);
    }

    private void registerBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(this.eventReceiver)) {
            HolderRegistry.getSharedHolder().register(eventReceiver);
        }
    }

    private void unregisterBus() {
        HolderRegistry.getSharedHolder().unregister(eventReceiver);
    }

    private MainEventListener<ValueHolder> eventReceiver = new MainEventListener<ValueHolder>() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder holder) {
            Object value = holder.getValue();

            if (value == CollectionEventType.StartDragCollection) {
                onStartDrag((StartDragCollectionEvent) holder);
            } else if(value == CollectionEventType.DeleteCollection){
                onItemDeleted((DeleteCollectionEvent) holder);
            }
        }
    };

    private void onStartDrag(StartDragCollectionEvent event) {
        // A drag begins only when a row asks for it, passing its own view holder.
        touchHelper.startDrag(event.getViewHolder());
    }

    private void onItemDeleted(DeleteCollectionEvent event) {
        int position = event.getPosition();
        // Positions outside the current list are ignored: with 3 items, only positions 0 to 2 are
        // removed.
        if(position >= 0 && position < adapter.getItems().size()) {
            adapter.removeItem(position);
        }
    }

    private void setupRecyclerView() {
        toolbarViews.recyclerView.setHasFixedSize(true);
        toolbarViews.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);
        toolbarViews.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        toolbarViews.recyclerView.setAdapter(adapter);
        // Attached last, once the list has its layout manager and adapter.
        touchHelper.attachToRecyclerView(toolbarViews.recyclerView);
    }

    private void saveChanges() {
        List<FavoriteCompany> companies = collectCompanies();
        // Replaces the favorites of the profile loaded at start with the edited list, then stores
        // that field through the profile module.
        companyCollection.setFavoriteCompanies(companies);
        AppManager.getUserProfileModule().updateProfileField(ContentType.FavoriteCompany, companyCollection);
    }

    private List<FavoriteCompany> collectCompanies() {
        List<FavoriteCompany> companies = new ArrayList<>();
        // Keeps only CompanySettingItem entries, in adapter order; any other object in the adapter
        // is skipped.
        for (Object object : adapter.getItems()) {
            if(object instanceof CompanySettingItem) {
                CompanySettingItem item = (CompanySettingItem) object;
                companies.add(item.getCompany());
            }
        }
        return companies;
    }
    private void showCompanies() {
        List<FavoriteCompany> companies = companyCollection.getFavoriteCompanies();
        // A null or empty favorites list clears the adapter and shows the empty error state;
        // otherwise one setting item per favorite replaces the adapter's contents.
        if (companies == null || companies.isEmpty()) {
            adapter.clear();
            showErrorState(contentView, RestErrorType.EMPTY);
        } else {
            List<CompanySettingItem> items = new ArrayList<>();
            for (FavoriteCompany company : companies) {
                items.add(new CompanySettingItem(company));
            }
            adapter.clear();
            adapter.addAll(items);
            hideEmptyState(contentView);
        }
    }
}
