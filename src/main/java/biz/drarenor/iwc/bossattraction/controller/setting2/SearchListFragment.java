/*
 * Base class for searchable choice-list settings screens. Subclasses supply the title, the
 * content, filtering and item handling. When its view is created it subscribes a listener to the
 * shared holder bus. Selection-change events only set choiceChanged; all other events go to
 * onItemEvent. After the activity is created it wires the RecyclerView, the search box, the title
 * and the tip text, and then calls setupContent. While choiceChanged is set, Back opens a
 * confirmation dialog, and cancelChoice both clears the flag and navigates back.
 */
package biz.drarenor.iwc.bossattraction.controller.setting2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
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
import biz.drarenor.iwc.bossattraction.controller.list.adapter.ChoiceListAdapter;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceEventType;
import biz.drarenor.iwc.bossattraction.controller.list.views.SearchSettingViews;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseTabFragment;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SearchListFragment extends BaseTabFragment {
    /**
     * Assigned in onCreateView and null before then. Everything that touches the widgets, starting
     * with hideEmptyLayout, must run after that point.
     */
    protected SearchSettingViews views;

    /**
     * Registered in onCreateView and unregistered in onDestroyView. Events therefore reach this
     * fragment only while its view exists.
     */
    private MainEventListener<ValueHolder> eventListener =
        new MainEventListener<ValueHolder> () {
            @Subscribe(threadMode = ThreadMode.MAIN)
            @Override
            public void onEventReceived(ValueHolder holder) {
                // The value is compared by reference with the ChoiceItemSelectChange constant. Any
                // other value, including null, is passed to the subclass.
                if (holder.getValue() ==
                    ChoiceEventType.ChoiceItemSelectChange) {
                    // A selection change is only recorded here. The flag decides later whether
                    // Back has to ask before leaving.
                    choiceChanged = true;
                } else {
                    onItemEvent(holder);
                }
            }
        };

    protected ChoiceListAdapter adapter;

    protected List<ItemInfo> items = new ArrayList<>();
    /**
     * Set by the event listener and cleared only in cancelChoice.
     */
    protected boolean choiceChanged = false;

    @Override
    public boolean onBackPressed() {
        // Returning true keeps the system from navigating. Leaving then depends on the positive
        // button in confirmAbortUpdate.
        if (choiceChanged) {
            confirmAbortUpdate();
            return true; // 等待確認
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance in onCreate, so it already exists when
        // setupRecyclerView attaches it to a newly created view.
        adapter = new ChoiceListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
        Bundle savedInstanceState) {
        // registerEventBus checks isRegistered first, so a repeated onCreateView does not
        // subscribe the same listener twice.
        registerEventBus();

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        contentView = inflater.inflate(R.layout.material_setting_fragment, parent, false);
        views = new SearchSettingViews(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before setupContent so the list, adapter, search box and title are ready when
        // the subclass fills in content.
        hideEmptyLayout(contentView);
        setupContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.setting_complete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_complete) {
            // The item is consumed even when canComplete returns false; in that case nothing
            // happens. When it returns true, cancelChoice clears the pending flag and leaves
            // without the confirmation dialog.
            if (canComplete()) {
                cancelChoice();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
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

    protected abstract CharSequence getTitle();

    protected abstract void onItemEvent(ValueHolder value);

    /**
     * Called with the full current text after every edit. Clearing the box calls it with an empty
     * string.
     */
    protected abstract void onFilterChanged(String filter);

    protected abstract String getEmptyMessage();
    protected abstract boolean canComplete();

    protected abstract void setupContent();

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    /**
     * Sets up the list, the search box, the toolbar title and the tip text, and hides the button
     * inside the empty layout. The visibility of the empty layout itself is changed only by
     * showNoResults and createLoadingDialog.
     */
    private void hideEmptyLayout(View fragmentView) {
        setupRecyclerView();
        setupSearchBox();

        setToolbarTitle(getTitle());
        views.searchTipTextView.setText(getEmptyMessage());
        views.searchEmptyLayout
            .findViewById(R.id.empty_layout_button)
            .setVisibility(View.GONE);
    }

    private void setupRecyclerView() {
        views.recyclerView.setHasFixedSize(true);
        // Raises the pool for view type 2 from RecyclerView's default of five, so long lists can
        // reuse more holders of that type.
        views.recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 50);
        LinearLayoutManager layoutManager =
            new LinearLayoutManager(activity);
        views.recyclerView.setLayoutManager(layoutManager);
        views.recyclerView.setAdapter(adapter);
    }

    private void setupSearchBox() {
        views.clearSearchImageView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text fires afterTextChanged below, which hides this button and
                    // re-runs the filter with "".
                    views.searchEditText.setText("");
                }
            });
        // Matches the button to any text already in the box before the watcher is attached.
        setClearButtonVisible(views.searchEditText.getText().length() > 0);
        views.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,
                int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence,
                int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                setClearButtonVisible(editable.length() > 0);
                onFilterChanged(editable.toString());
            }
        });
    }

    private void setClearButtonVisible(boolean isVisible) {
        if (isVisible) {
            views.clearSearchImageView.setVisibility(View.VISIBLE);
        } else {
            views.clearSearchImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces only the adapter's contents. The items field is left unchanged.
     */
    protected void updateAdapter(List<ItemInfo> items) {
        adapter.clear();
        adapter.addAll(items);
    }

    /**
     * Swaps the list for the empty layout. The pattern fills the placeholder in the string
     * resource, for example "abc" for a search that matched nothing.
     */
    protected void showNoResults(String pattern) {
        views.searchEmptyLayout.setVisibility(View.VISIBLE);
        views.recyclerView.setVisibility(View.GONE);

        views.emptyTextView.setText(activity.getString(
            R.string.no_results_found_with_the_xxx_matches, pattern));
    }

    /**
     * Reverses showNoResults: the empty layout is hidden and the list is shown again.
     */
    protected void createLoadingDialog() {
        views.searchEmptyLayout.setVisibility(View.GONE);
        views.recyclerView.setVisibility(View.VISIBLE);
    }

    protected UserSettings getRemoteService() {
        try {
            // If the profile module throws RequestServiceFirstException, the stack trace is
            // printed and a default profile is returned instead, so callers always receive a value
            // from one of the two calls.
            return AppManager.getUserProfileModule()
                .loadUserProfile();
        } catch (RequestServiceFirstException ex) {
            ex.printStackTrace();
            return AppManager.getUserProfileModule()
                .createDefaultProfile();
        }
    }

    protected List<ItemInfo> filterItems(List<ItemInfo> items, String filterText) {
        List<ItemInfo> result = new ArrayList<>();

        // Items that do not implement FilterPredicate are dropped whatever the text is. An empty
        // input list gives an empty result. How an empty filterText is treated is up to each
        // item's matches method.
        for (ItemInfo item: items) {
            if (item instanceof FilterPredicate) {
                FilterPredicate itemPredicate = (FilterPredicate) item;
                if (itemPredicate.matches(filterText)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    protected void confirmAbortUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The negative button has no listener, so it only dismisses the dialog and leaves
        // choiceChanged set.
        builder
            .setMessage(R.string.abort_update_tip)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.abort_update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelChoice();
                }
            });
        builder.show();
    }


    protected void cancelChoice() {
        // The flag is cleared before goBack, so the navigation that follows does not open the
        // confirmation dialog again.
        choiceChanged = false;
        goBack();
    }
}
