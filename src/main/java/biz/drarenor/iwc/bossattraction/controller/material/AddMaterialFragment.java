/*
 * Shows every material the server lists as a checkable row, with those already on the user's list
 * pre-checked. On completion it stores the new list and turns off alerts for unchecked materials.
 * onCreate takes a baseline copy of the stored ids, and setupContent posts a list request whose
 * result comes back through onItemEvent and builds the rows. canComplete then compares the rows'
 * checks with the baseline. The search filter only changes the rows shown, while completion always
 * reads the full items.
 */
package biz.drarenor.iwc.bossattraction.controller.material;

import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.DisableMaterialNotificationsRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.GetMaterialListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.material.GetMaterialListResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.material.item.MaterialItem;
import biz.drarenor.iwc.bossattraction.controller.setting2.SearchListFragment;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Searchable list of all materials with a check for each one on the user's material list.
 * Completing stores the new list in the user settings (newly checked materials first) and turns off
 * the price alerts of the materials that were unchecked.
 */
public class AddMaterialFragment extends SearchListFragment {

    /**
     * Baseline taken in onCreate: the stored order of the user's materials, plus the same ids as a
     * set for lookups; checking rows never changes either.
     */
    private List<String> selectedMaterials = new ArrayList<>();
    private Set<String> selectedIds = new HashSet<>();

    public static AddMaterialFragment newInstance() {
        Bundle args = new Bundle();
        AddMaterialFragment fragment = new AddMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied so that later changes to the settings object do not move the baseline.
        selectedMaterials = new ArrayList<>(getRemoteService().getMaterials());
        selectedIds = new HashSet<>(selectedMaterials);
    }

    @Override
    protected CharSequence getTitle() {
        return activity.getString(R.string.add_material);
    }

    @Override
    protected String getEmptyMessage() {
        return activity.getString(R.string.search_material_tip);
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Add Material");
    }

    @Override
    protected void setupContent() {
        showLoadingView(contentView);
        // Rows are built only when the result arrives in onItemEvent, so the loading view stays
        // until then.
        HolderRegistry.getSharedHolder().post(new GetMaterialListRequest(true));
    }

    @Override
    protected void onItemEvent(ValueHolder value) {
        if (value.getValue() == RequestType.GetMaterialListResult) {
            handleMaterialList((GetMaterialListResult) value);
        }
    }

    private void handleMaterialList(GetMaterialListResult result) {
        switch (result.getState()) {
            // Cached data is shown right away; with ErrorWithCache the cached rows stay and the
            // error appears as a message.
            case HasData:
            case CacheWithLoading:
                onMaterialsLoaded(result.getResult());
                break;
            case Empty:
                showState(RestErrorType.EMPTY);
                break;
            case Error:
                showState(result.getError());
                break;
            case ErrorWithCache:
                onMaterialsLoaded(result.getResult());
                showErrorMessage(result.getError());
                break;
            default:
                break;
        }
    }

    private void onMaterialsLoaded(MaterialListResponse data) {
        // A response without a material list is treated like an empty result.
        if (data == null || data.getMaterialsList() == null) {
            showState(RestErrorType.EMPTY);
            return;
        }
        // items is replaced, not appended to, so each result rebuilds all rows, each starting
        // checked when its id was in the baseline.
        items = new ArrayList<>();
        for (MaterialPrice material : data.getMaterialsList()) {
            items.add(new MaterialItem(material, selectedIds.contains(material.getMaterialId())));
        }
        updateAdapter(items);
        hideEmptyState(contentView);
        hideLoadingView(contentView);
    }

    private void showState(RestErrorType state) {
        showErrorState(contentView, state);
        hideLoadingView(contentView);
    }

    @Override
    protected void onFilterChanged(String filter) {
        // Filtering always starts from the full items, so each new filter text is applied afresh.
        List<ItemInfo> filtered = filterItems(items, filter);
        if (filtered.isEmpty()) {
            showNoResults(filter);
        } else {
            updateAdapter(filtered);
            createLoadingDialog();
        }
    }

    @Override
    protected boolean canComplete() {
        List<String> added = new ArrayList<>();
        List<String> removed = new ArrayList<>();
        // kept starts from the baseline so ids the server no longer lists survive; only ids
        // unchecked here leave it.
        List<String> kept = new ArrayList<>(selectedMaterials);
        // The whole list is read, not the filtered rows on screen.
        for (ItemInfo info : items) {
            if (!(info instanceof MaterialItem)) continue;
            MaterialItem item = (MaterialItem) info;
            if (item.getSelected() && !selectedIds.contains(item.getMaterialId())) {
                added.add(item.getMaterialId());
            } else if (!item.getSelected() && selectedIds.contains(item.getMaterialId())) {
                removed.add(item.getMaterialId());
                // remove with a String argument takes out the first equal id.
                kept.remove(item.getMaterialId());
            }
        }
        // Example: baseline [a, b, c], b unchecked and d checked gives added [d], removed [b] and
        // kept [a, c], so the stored list becomes [d, a, c].
        added.addAll(kept);

        if (!removed.isEmpty()) {
            // Alerts are disabled only when something was unchecked.
            HolderRegistry.getSharedHolder().post(new DisableMaterialNotificationsRequest(removed));
        }
        UserSettings settings = getRemoteService();
        settings.setMaterials(added);
        AppManager.getUserProfileModule().updateProfileField(ContentType.Materials, settings);
        // Always allows completion, after the settings were updated.
        return true;
    }
}
