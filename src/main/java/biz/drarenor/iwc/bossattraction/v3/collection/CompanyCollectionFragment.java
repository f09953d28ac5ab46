/*
 * Lists the user's favorite companies from the user-profile settings and lets the user pick one,
 * remove one, or search for more. The cached profile, or a default profile when loading asks for
 * the service first, is turned into list items for the adapter; pull to refresh fetches the
 * profile remotely. Row events on the shared bus drive deletion, which rewrites the favorites
 * field and reloads, and selection, which changes the session's current company. Independent mode
 * shows its own titled toolbar and edit menu and goes back after a pick; embedded mode hides the
 * toolbar and switches company in place.
 */
package biz.drarenor.iwc.bossattraction.v3.collection;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.ResultCallback;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.collection.adapter.CompanyCollectionAdapter;
import biz.drarenor.iwc.bossattraction.v3.collection.event.CollectionCompanyItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.collection.event.CollectionEventType;
import biz.drarenor.iwc.bossattraction.v3.collection.event.DeleteCollectionCompanyEvent;
import biz.drarenor.iwc.bossattraction.v3.collection.item.CompanyCollectionItem;
import biz.drarenor.iwc.bossattraction.v3.collection.views.CompanyCollectionFragmentViews;
import biz.drarenor.iwc.bossattraction.v3.search.SearchCompanyFragment;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompanyCollectionFragment extends BaseToolbarFragment {

    public static CompanyCollectionFragment newInstance(boolean isIndependentMode) {
        Bundle args = new Bundle();
        args.putBoolean("IS_INDEPENDENT_MODE_KEY", isIndependentMode);

        CompanyCollectionFragment fragment = new CompanyCollectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private boolean isIndependentMode() {
        return getArguments().getBoolean("IS_INDEPENDENT_MODE_KEY", false);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return isIndependentMode();
    }

    @Override
    public boolean isTabVisible() {
        return isIndependentMode();
    }

    private CompanyCollectionFragmentViews companyViews;
    private CompanyCollectionAdapter companyAdapter;

    @Override
    protected Toolbar getToolbar() {
        // Embedded mode gives the base class no toolbar of its own, matching the toolbar being
        // hidden in setupToolbar.
        return isIndependentMode()?companyViews.toolbar:null;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so row events arrive only while the
        // view exists; the isRegistered check prevents a second registration when the view is
        // re-created.
        registerBus();
        contentView = inflater.inflate(R.layout.company_collection_fragment, container, false);
        companyViews = new CompanyCollectionFragmentViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Despite its name, this call also sets up the toolbar, swipe refresh and list, so it must
        // run before loadCompanies touches swipeRefreshLayout and the adapter.
        hideEmptyLayout(contentView);
        // An expired current group shows the buy layout; otherwise that layout is hidden.
        if (AppManager.getUserProfileModule().getCurrentGroup().isExpired()) {
            showBuyLayout(contentView,true);
        } else {
            hideBuyLayout(contentView);
        }
        AppManager.getUserProfileModule().refreshUserProfile();
        // The first fill always comes from the cached profile, not from a remote fetch.
        loadCompanies(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Embedded mode inflates no menu, so the edit action can only be chosen in independent
        // mode.
        if(isIndependentMode()) {
            inflater.inflate(R.menu.setting_edit, menu);
            menu.findItem(R.id.action_complete).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(isIndependentMode() && item.getItemId() == R.id.action_edit) {
            openEditor();
        }
        return super.onOptionsItemSelected(item);
    }

    private void registerBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(collectionEventReceiver)) {
            HolderRegistry.getSharedHolder().register(collectionEventReceiver);
        }
    }

    private void unregisterBus() {
        HolderRegistry.getSharedHolder().unregister(collectionEventReceiver);
    }

    /**
     * Dispatches on the main thread by the holder's value, handling deletions and row clicks and
     * ignoring other values. The casts rely on each value arriving only in its matching event
     * class.
     */
    private MainEventListener<ValueHolder> collectionEventReceiver = new MainEventListener<ValueHolder>() {

        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder holder) {
            Object value = holder.getValue();

            if (value == CollectionEventType.DeleteCollectionCompany) {
                removeFavorite((DeleteCollectionCompanyEvent) holder);
            } else if(value == CollectionEventType.CollectionCompanyItemClick) {
                onCompanyItemClick((CollectionCompanyItemClickEvent) holder);
            }
        }

    };

    private void onCompanyItemClick(CollectionCompanyItemClickEvent event) {
        // Choosing a company whose unit number differs from the current one clears the
        // public-company session counts; choosing the same one keeps them. A current company must
        // already be set.
        if(!SessionManager.getInstance().getCurrentCompany().getUnitNumber().equals(event.getCompany().getUnitNumber())) {
            SessionManager.getInstance().removeCounts(SessionManager.SessionType.PublicCompany);
        }
        // Independent mode only stores the choice and returns to the previous screen, while
        // embedded mode calls changeCompany on the session instead.
        if (isIndependentMode()) {
            SessionManager.getInstance().setCurrentCompany(event.getCompany());
            goBack();
        } else {
            SessionManager.getInstance().changeCompany(event.getCompany());
        }
    }

    private void setupAdapter() {
        companyAdapter = new CompanyCollectionAdapter(activity);
    }

    private void hideEmptyLayout(View contentView) {
        setupToolbar();
        setupSwipeRefresh();
        setupRecyclerView();
        hideLoadingView(contentView);
    }

    private void setupToolbar() {
        if (isIndependentMode()) {
            setToolbarTitle(activity.getString(R.string.choose_company));
            companyViews.toolbar.setVisibility(View.VISIBLE);
        } else {
            companyViews.toolbar.setVisibility(View.GONE);
        }
    }

    private void setupSwipeRefresh() {
        // Stores the layout in the base class field, which showCompanies later uses to stop the
        // spinner.
        swipeRefreshLayout = companyViews.refreshLayout;
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCompanies(true);
            }
        });
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = companyViews.recyclerView;
        // Adds bottom padding equal to padding_normal below the last row.
        recyclerView.setPadding(0, 0, 0, activity.getResources().getDimensionPixelSize(R.dimen.padding_normal));

        recyclerView.setHasFixedSize(true);
        // Allows up to 50 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 50);

        recyclerView.setBackgroundResource(R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.setAdapter(companyAdapter);
    }

    private void loadCompanies(boolean needsRefresh) {

        // A refresh first redraws from the cache when the fetch starts, then redraws from the
        // fetched settings on success, or from the cache again on error.
        if (needsRefresh) {
            AppManager.getUserProfileModule().fetchUserProfile(new ResultCallback() {
                @Override
                public void onResult(boolean fromRemote, UserSettings settings) {
                    showCompanies(settings);
                }

                @Override
                public void onError(Exception e) {
                    showCompanies(getCachedCompanies());
                }

                @Override
                public void onStart() {
                    showCompanies(getCachedCompanies());
                }
            });

        } else {
            showCompanies(getCachedCompanies());
        }

    }

    /**
     * Clears the adapter first so each call replaces the list rather than appending to it. The
     * item list is built once for the empty check and again for addAll. The refresh spinner is
     * stopped in every case.
     */
    private void showCompanies(UserSettings companyModel) {
        companyAdapter.clear();
        if (toCompanyItems(companyModel).isEmpty()) {
            // With no favorites, the empty state's action runs searchListener, which opens the
            // company search screen.
            showEmptyState(contentView, getString(R.string.no_attention_company_data), getString(R.string.search_company), searchListener);
        } else {
            companyAdapter.addAll(toCompanyItems(companyModel));
            hideEmptyState(contentView);
        }
        hideLoadingView(contentView);
        swipeRefreshLayout.setRefreshing(false);
    }

    private RetryListener searchListener = new RetryListener() {
        @Override
        public void onRetry() {
            postFragmentEvent(SearchCompanyFragment.newInstance());
        }
    };

    /**
     * Wraps each favorite, in the order the profile returns them, in a list item constructed with
     * true. The raw List return type lets it pass to addAll without a cast.
     */
    private List toCompanyItems(UserSettings companyModel) {
        List<CompanyCollectionItem> result = new ArrayList<>();
        for (FavoriteCompany company : companyModel.getFavoriteCompanies()) {
            result.add(new CompanyCollectionItem(company, true));
        }

        return result;
    }

    /**
     * Returns a default profile when loading throws RequestServiceFirstException, so callers
     * always get a profile and never see that exception.
     */
    private UserSettings getCachedCompanies() {

        UserSettings result;
        try {
            result = AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            result = AppManager.getUserProfileModule().createDefaultProfile();
        }

        return result;
    }

    /**
     * Removes by the event's company id from a freshly loaded profile, stores the favorites field,
     * then redraws the list from the cache.
     */
    private void removeFavorite(DeleteCollectionCompanyEvent event) {

        UserSettings companyModel = getCachedCompanies();

        companyModel.removeFavoriteCompanyByCode(event.getCompanyId());

        AppManager.getUserProfileModule().updateProfileField(ContentType.FavoriteCompany, companyModel);
        loadCompanies(false);

    }

    private void openEditor() {
        postFragmentEvent(EditCollectionFragment.newInstance());
    }
}
