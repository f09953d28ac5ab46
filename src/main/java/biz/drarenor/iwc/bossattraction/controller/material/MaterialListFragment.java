/*
 * Shows the user's stored materials with their prices in the stored order, between a blank first
 * row and a closing add row, and lets the user delete and reorder them in edit mode. A bus
 * listener registered in onCreate routes list results to showItems, and drag and delete events
 * from the rows to the touch helper and the adapter. Loading is skipped while editing so unsaved
 * changes stay on screen. Leaving edit mode reads the rows back in saveList, stores their order
 * and disables alerts for ids that are gone.
 */
package biz.drarenor.iwc.bossattraction.controller.material;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.DisableMaterialNotificationsRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.GetMaterialListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.GetMaterialListResult;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.linkitem.BlankItem;
import biz.drarenor.iwc.bossattraction.controller.linkitem.LinkedAccountItem;
import biz.drarenor.iwc.bossattraction.controller.linkitem.TitledItem;
import biz.drarenor.iwc.bossattraction.controller.materiallist.adapter.MaterialListAdapter;
import biz.drarenor.iwc.bossattraction.controller.materiallist.event.DeleteListItemEvent;
import biz.drarenor.iwc.bossattraction.controller.materiallist.event.ListEventType;
import biz.drarenor.iwc.bossattraction.controller.materiallist.event.StartDragEvent;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.touch.ItemMoveCallback;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's materials with their latest prices, in the order of the user settings, followed by an
 * add button. The edit menu item switches to edit mode, where rows can be deleted and dragged into
 * a new order; leaving edit mode stores the list and turns off the alerts of deleted materials.
 */
public class MaterialListFragment extends BaseToolbarFragment {

    /**
     * Menu item id shared by the Edit and Complete states of the one toolbar button.
     */
    private static final int MENU_EDIT = 1;

    private MaterialListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private boolean editMode = false;
    /**
     * Becomes true once rows from a result were shown; until then saveList does nothing, so
     * finishing an edit before any load cannot store an empty list and disable every alert.
     */
    private boolean listShown = false;

    /**
     * Runs on the main thread; a drag event hands its view holder to the touch helper, and a
     * delete event carries the row position.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder value) {
            if (value.getValue() == RequestType.GetMaterialListResult) {
                handleMaterialList((GetMaterialListResult) value);
            } else if (value.getValue() == ListEventType.StartDrag) {
                itemTouchHelper.startDrag(((StartDragEvent) value).getHolder());
            } else if (value.getValue() == ListEventType.DeleteListItem) {
                deleteAt(((DeleteListItemEvent) value).getPosition());
            }
        }
    };

    public static MaterialListFragment newInstance() {
        Bundle args = new Bundle();
        MaterialListFragment fragment = new MaterialListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MaterialListAdapter(getActivity());
        // The touch helper moves rows through the adapter via ItemMoveCallback; it is created once
        // here and attached to each new RecyclerView in onCreateView.
        itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(adapter));
        // The check keeps the listener from being registered twice; it stays registered until
        // onDestroy.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.material_list_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.materialListFragment_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(getString(R.string.material));
    }

    /**
     * Reloads on every return, since the add screen may have changed the list.
     */
    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Material List");
        // No reload while editing, so a result cannot overwrite deletions and moves not yet saved;
        // showItems checks the same flag for results already on their way.
        if (!editMode) {
            HolderRegistry.getSharedHolder().post(new GetMaterialListRequest(false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The label follows editMode; setEditMode calls invalidateOptionsMenu, so this runs again
        // after each switch.
        menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, editMode ? R.string.complete : R.string.edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_EDIT) {
            // The list is saved before the mode flips, while the rows still hold the edited order;
            // entering edit mode saves nothing.
            if (editMode) {
                saveList();
            }
            setEditMode(!editMode);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setEditMode(boolean edit) {
        editMode = edit;
        // Both calls make every row bind again for the new mode.
        adapter.setSimulationMode(edit);
        adapter.notifyDataSetChanged();
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private UserSettings getSettings() {
        try {
            // If loading throws RequestServiceFirstException, the trace is printed and a newly
            // created default profile is returned; saveList then stores into that profile.
            return AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return AppManager.getUserProfileModule().createDefaultProfile();
        }
    }

    private void handleMaterialList(GetMaterialListResult result) {
        switch (result.getState()) {
            case HasData:
            case CacheWithLoading:
                // Only fresh or cached data hides the empty state; ErrorWithCache shows the cached
                // rows plus an error message.
                hideEmptyState(contentView);
                showItems(result.getResult());
                break;
            case ErrorWithCache:
                showItems(result.getResult());
                showErrorMessage(result.getError());
                break;
            case Empty:
                showErrorState(contentView, RestErrorType.EMPTY);
                break;
            case Error:
                showErrorState(contentView, result.getError());
                break;
            default:
                break;
        }
    }

    /**
     * Rows follow the order of the user's material ids; ids the server no longer lists are left
     * out.
     */
    private void showItems(MaterialListResponse data) {
        // Results that arrive in edit mode are ignored, and a missing material list counts as
        // empty, which leaves only the blank and add rows.
        if (data == null || editMode) return;
        List<MaterialPrice> materials = data.getMaterialsList() == null
                ? new ArrayList<MaterialPrice>() : data.getMaterialsList();

        List<ItemInfo> items = new ArrayList<>();
        items.add(new BlankItem());
        // The outer loop follows the settings, so the user's order wins: settings [c, a, x] with
        // server materials [a, b, c] give rows blank, c, a, add. An id repeated in the settings
        // shows twice.
        for (String id : getSettings().getMaterials()) {
            for (MaterialPrice material : materials) {
                if (id.equals(material.getMaterialId())) {
                    items.add(new LinkedAccountItem(material, data.getThresholdList()));
                    break;
                }
            }
        }
        items.add(new TitledItem(getString(R.string.add_material)));
        adapter.setItems(items);
        listShown = true;
    }

    private void deleteAt(int position) {
        // Only material rows can be deleted; the blank first row, the add row and stale positions
        // are ignored.
        if (position >= 0 && position < adapter.getItemCount()
                && adapter.getItem(position) instanceof LinkedAccountItem) {
            adapter.removeItem(position);
        }
    }

    /**
     * Stores the rows' order as the user's material list; materials no longer on it get their
     * alerts turned off.
     */
    private void saveList() {
        if (!listShown) return;
        // Rows are read in their current on-screen order, which may differ from the settings after
        // dragging.
        List<String> ids = new ArrayList<>();
        for (ItemInfo item : adapter.getItems()) {
            if (item instanceof LinkedAccountItem) {
                ids.add(((LinkedAccountItem) item).getAccount().getMaterialId());
            }
        }
        UserSettings settings = getSettings();
        List<String> removed = new ArrayList<>(settings.getMaterials());
        // Example: stored [a, b, c] and rows [c, a] give removed [b] and the stored list [c, a];
        // removeAll drops every copy of a kept id.
        removed.removeAll(ids);
        if (!removed.isEmpty()) {
            HolderRegistry.getSharedHolder().post(new DisableMaterialNotificationsRequest(removed));
        }
        settings.setMaterials(ids);
        AppManager.getUserProfileModule().updateProfileField(ContentType.Materials, settings);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        // The screen shows the tab bar, but no tab id or tab object belongs to it.
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }
}
