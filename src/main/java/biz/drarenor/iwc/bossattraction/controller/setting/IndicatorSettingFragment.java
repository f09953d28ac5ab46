/*
 * Lists indicators grouped by category, checks the ones already in the user settings, and on
 * completion writes the new choice back. onCreate copies the saved ids into an ordered list and a
 * set. setupContent posts a list request on the shared holder, and the reply arrives through
 * onItemEvent, which rebuilds items. canComplete then compares each row's check state against
 * those saved ids to build the stored order.
 */
package biz.drarenor.iwc.bossattraction.controller.setting;

import android.os.Bundle;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.indicator.IndicatorListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.controller.list.model.IndicatorItemInfo;
import biz.drarenor.iwc.bossattraction.controller.list.model.TextItemInfo;
import biz.drarenor.iwc.bossattraction.controller.setting2.SearchListFragment;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.CategoryListResponse;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorCategory;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Choice of the indicators the user follows, grouped by category and searchable by name. Completing
 * stores the checked indicator ids in the user settings (newly checked ones first, the rest in
 * their earlier order); at least one must stay checked.
 */
public class IndicatorSettingFragment extends SearchListFragment {

    /**
     * Saved indicator order at creation; the base order for the result of canComplete.
     */
    private List<Integer> selectedIndicators = new ArrayList<>();
    /**
     * The same ids as a set, for membership checks when rows are built and compared.
     */
    private Set<Integer> selectedIds = new HashSet<>();

    public static IndicatorSettingFragment newInstance() {
        Bundle args = new Bundle();
        IndicatorSettingFragment fragment = new IndicatorSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedIndicators = new ArrayList<>(getRemoteService().getIndicators());
        selectedIds = new HashSet<>(selectedIndicators);
    }

    @Override
    protected CharSequence getTitle() {
        return activity.getString(R.string.attention_indicator_setting);
    }

    @Override
    protected String getEmptyMessage() {
        return activity.getString(R.string.search_indicator_tip);
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Indicator Setting");
    }

    @Override
    protected void setupContent() {
        showLoadingView(contentView);
        // The loading view stays up until handleIndicatorList draws data or a state for the reply.
        HolderRegistry.getSharedHolder().post(new IndicatorListRequest(false, getCurrentAppId()));
    }

    @Override
    protected void onItemEvent(ValueHolder value) {
        if (value.getValue() == RequestType.SendIndicatorList) {
            handleIndicatorList((Resource<CategoryListResponse>) value);
        }
    }

    private void handleIndicatorList(Resource<CategoryListResponse> result) {
        switch (result.getState()) {
            // Cached data that is still being refreshed is drawn just like fresh data.
            case HasData:
            case CacheWithLoading:
                onIndicatorsLoaded(result.getData());
                break;
            case Empty:
                showState(RestErrorType.EMPTY);
                break;
            case Error:
                showState(result.getError());
                break;
            // The cached list is drawn and the error shown as a message over it, rather than as an
            // error page.
            case ErrorWithCache:
                onIndicatorsLoaded(result.getData());
                showErrorMessage(result.getError());
                break;
            // Other states leave the screen as it is, so a loading view stays up.
            default:
                break;
        }
    }

    private void onIndicatorsLoaded(CategoryListResponse data) {
        // A reply without a category list counts as empty, not as an error.
        if (data == null || data.getCategoryList() == null) {
            showState(RestErrorType.EMPTY);
            return;
        }
        // Items is replaced, not appended to, so a second reply rebuilds the whole list.
        items = new ArrayList<>();
        for (IndicatorCategory category : data.getCategoryList()) {
            // Categories without indicators get no header row, so no empty title is shown.
            if (category.getIndicatorList() == null || category.getIndicatorList().isEmpty()) continue;
            items.add(new TextItemInfo(category.getCategoryName()));
            for (IndicatorItem indicator : category.getIndicatorList()) {
                // Check state comes from the ids saved when the screen opened.
                items.add(new IndicatorItemInfo(indicator, selectedIds.contains(indicator.getIndicatorId())));
            }
        }
        updateAdapter(items);
        hideEmptyState(contentView);
        hideLoadingView(contentView);
    }

    private void showState(RestErrorType state) {
        showErrorState(contentView, state);
        hideLoadingView(contentView);
    }

    /**
     * Category titles are kept out of search results, which list matching indicators only.
     */
    @Override
    protected void onFilterChanged(String filter) {
        // An empty filter shows the full list, headers included.
        List<ItemInfo> filtered = filter.isEmpty() ? items : filterItems(items, filter);
        if (filtered.isEmpty()) {
            showNoResults(filter);
        } else {
            updateAdapter(filtered);
            createLoadingDialog();
        }
    }

    @Override
    protected boolean canComplete() {
        // Example: saved [3, 5, 7], user unchecks 5 and checks 9; added becomes [9], kept [3, 7],
        // and the stored result is [9, 3, 7].
        List<Integer> added = new ArrayList<>();
        // Starts from all saved ids, so saved indicators that have no row in the list are kept.
        List<Integer> kept = new ArrayList<>(selectedIndicators);
        for (ItemInfo info : items) {
            if (!(info instanceof IndicatorItemInfo)) continue;
            IndicatorItemInfo item = (IndicatorItemInfo) info;
            Integer code = item.getCode();
            if (item.getSelected() && !selectedIds.contains(code)) {
                added.add(code);
            } else if (!item.getSelected() && selectedIds.contains(code)) {
                // remove is given an Integer, so it drops that id value rather than the entry at
                // that index.
                kept.remove(code);
            }
        }
        added.addAll(kept);
        // Nothing is stored when the result is empty, and returning false reports that completion
        // did not happen.
        if (added.isEmpty()) {
            showAlertDialog("", getString(R.string.please_select_one_indicator));
            return false;
        }

        UserSettings settings = getRemoteService();
        settings.setIndicators(added);
        // The updated settings are sent as the indicator field of the user profile.
        AppManager.getUserProfileModule().updateProfileField(ContentType.Indicator, settings);
        return true;
    }
}
