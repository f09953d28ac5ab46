/*
 * Concrete comparison screen that restores and saves the chosen industry and region for each
 * account, and loads data only when the account's password is valid. It builds the list as a
 * header for the industry and region, a period grid, the latest data time, the followed indicators
 * and an add-indicator row. It shows its empty state through the shared example page-state helper.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to.placement;

import android.os.Bundle;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.event.FinanceRefreshDataEvent;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.k.event.MyCompanyEmptyEvent;
import biz.drarenor.iwc.bossattraction.controller.indicatorplacement.IndicatorPagerFragment;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareBase;
import biz.drarenor.iwc.bossattraction.controller.compare.model.CompareItem;
import biz.drarenor.iwc.bossattraction.controller.compare.model.IndicatorEntityItem;
import biz.drarenor.iwc.bossattraction.settings.PlacementHelper;
import biz.drarenor.iwc.bossattraction.v3.item.GridItem;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.bossattraction.v3.indicator.item.TabItem;
import biz.drarenor.iwc.bossattraction.v3.permission.GroupPermissionHelper;
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.indicator.entity.IndicatorResponse;
import biz.drarenor.iwc.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IndustryPlacementFragment extends IndicatorPlacementBaseFragment {

    /**
     * Stores the entity under the key that onCreate reads back, so the fragment can be rebuilt
     * from its arguments.
     */
    public static IndustryPlacementFragment newInstance(IndustryCompareBase entity) {
        Bundle args = new Bundle();
        args.putSerializable("INTENT_SERIALIZABLE_INDICATOR_PLACEMENT_ENTITY", entity);

        IndustryPlacementFragment fragment = new IndustryPlacementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setPlacement(IndustryCompareBase placement) {
        super.setPlacement(placement);
        // Before the view exists only the state is updated; onActivityCreated does the first load.
        if (getView() == null) {
            return;
        }

        bindCompareTypeView();

        showLoadingState();
        // Without a valid password the screen stays in its loading state and no request is posted.
        if (AppManager.getPasswordModule().hasValidPassword(getAccount())) {
            loadData(false, placement);
        }
    }

    @Override
    protected DataRegion getDefaultCompareType() {
        // Also restores the saved industry as a side effect.
        selectedIndustryId = PlacementHelper.getIndustryPlacement(getAccount());
        String areaCode = PlacementHelper.getAreaPlacement(getAccount());
        // The saved area is used only when it is present and permitted for the current role;
        // otherwise the placement's area name serves as the code.
        if (StringUtils.isEmpty(areaCode) || !getAppConfig().hasRolePermission(DataRegion.fromCode(areaCode).getId())) {
            areaCode = placement.getAreaName();
        }
        return DataRegion.fromCode(areaCode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showLoadingState();
        if (AppManager.getPasswordModule().hasValidPassword(getAccount())) {
            loadData(false, placement);
            InviteMemberTip.INSTANCE.showTipIfNeeded(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saves the current selection so that getDefaultCompareType restores it the next time for
        // this account.
        PlacementHelper.saveIndustryPlacement(getAccount(), selectedIndustryId);
        PlacementHelper.saveAreaPlacement(getAccount(), compareType.getCode());
    }

    @Override
    protected void onFinanceRefreshData(FinanceRefreshDataEvent event) {
        super.onFinanceRefreshData(event);
        // Runs the invite tip check again after a finance refresh, as on the first load.
        InviteMemberTip.INSTANCE.showTipIfNeeded(true);
    }

    @Override
    protected void showContent(IndicatorResponse entity) {
        // When the current group is disabled (it has reported no financial figures to its
        // industry) the empty state is shown in place of the data, offering the upload.
        if (!GroupPermissionHelper.INSTANCE.isCurrentGroupEnabled()) {
            // Nothing is bound to the list here; the empty-state handling runs, and then the
            // page-state root and the empty layout are hidden.
            showEmptyState();
            hideEmptyState(contentView);
            hideEmptyLayout(contentView);
            return;
        }

        super.showContent(entity);
        // Hides the page-state root in case an earlier empty state left it showing.
        hideEmptyState(contentView);
    }

    @Override
    protected List<ItemInfo> buildItems(IndicatorResponse entity) {
        List<ItemInfo> items = new ArrayList<>();

        // Row order: header, period grid, latest data time, indicators marked as favorite, then
        // the add-indicator row.
        items.add(new CompareItem(entity.getStockIndustryName(), compareType,
                placement.isMainIndustry(), isDefaultIndustry()));
        // Takes the controller's year and month; the do-nothing controller gives 0 for both.
        items.add(new GridItem(controller.getYear(), controller.getMonth(), true));
        items.add(createLatestDataTimeItem(entity));

        List<IndicatorEntityItem> indicators = createIndicatorItems(entity, true);
        items.addAll(indicators);

        items.add(new TabItem(activity.getString(R.string.add_indicator)));

        return items;
    }

    @Override
    protected void onLoadError(RestErrorType error) {
        showErrorState(contentView, error);

        binding.recyclerView.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setRefreshing(false);
        hideLoadingView(contentView);
        hideEmptyState(contentView);

        // The error is also passed to the password module for this account.
        AppManager.getPasswordModule().handleServiceError(getAccount(), error);
    }

    @Override
    protected void showEmptyState() {
        // The company-empty event is posted only for the first empty result of this fragment
        // instance.
        if (firstVisit) {
            postCompanyEmptyEvent();
        }
        firstVisit = false;

        // The message is ignored by the override below.
        showEmptyState(contentView, "");

        binding.recyclerView.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setRefreshing(false);
        hideEmptyView(contentView);
        hideLoadingView(contentView);
    }

    @Override
    protected void showEmptyState(View layout, String message) {
        // Both arguments are ignored; the shared page-state view is shown in a form chosen by the
        // group permission.
        boolean hasGroupPermission = GroupPermissionHelper.INSTANCE.hasGroupPermission();
        ExampleEmptyViewHelper.INSTANCE.showEmptyView(binding.pageState, hasGroupPermission, true);
    }

    @Override
    protected void hideEmptyState(View layout) {
        ExampleEmptyViewHelper.INSTANCE.hideRootLayout(binding.pageState);
    }

    private void postCompanyEmptyEvent() {
        // The event carries IndicatorPagerFragment's class.
        MyCompanyEmptyEvent event = new MyCompanyEmptyEvent(IndicatorPagerFragment.class);
        HolderRegistry.getSharedHolder().post(event);
    }
}
