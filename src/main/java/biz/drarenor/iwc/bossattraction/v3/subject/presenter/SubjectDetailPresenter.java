/*
 * Loads financial values for the subject shown by a SubjectDetailView and turns the result into
 * list items. loadData reads the view's PeriodRequest, posts a group or a public value request on
 * the shared event holder, and stores that request's hash. onEventReceived gets results on the
 * main thread, drops any that do not match the stored hash, and sends each one by state to the
 * view's show methods. Results can arrive only between register and unregister. Both item builders
 * produce metric rows, then a currency/unit caption, then an add-subject header.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.presenter;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.accountsetup.AccountItem;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.PublicSubjectValueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.PublicSubjectValueResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.subject.SubjectValueResult;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.permission.GroupPermissionHelper;
import biz.drarenor.iwc.bossattraction.v3.items.financial.FinancialMetricItem;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TextItem;
import biz.drarenor.iwc.bossattraction.v3.items.financial.TitleHeaderItem;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.financial.subject.model.CompanyGroup;
import biz.drarenor.iwc.core.restful.financial.subject.model.GroupPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthPeriod;
import biz.drarenor.iwc.core.restful.financial.subject.model.MonthTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.PublicPeriodRequest;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterPeriod;
import biz.drarenor.iwc.core.restful.financial.subject.model.QuarterTrendData;
import biz.drarenor.iwc.core.restful.financial.subject.model.SubjectValue;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubjectDetailPresenter implements MainEventListener<ValueHolder> {
    private SubjectDetailView view;

    // Id of the pending request; results carrying another id are ignored
    private Integer requestId;

    public SubjectDetailPresenter(SubjectDetailView view) {
        this.view = view;
    }

    public void register() {
        HolderRegistry.getSharedHolder().register(this);
    }

    public void unregister() {
        HolderRegistry.getSharedHolder().unregister(this);
    }

    /**
     * If the request's subject id list is null or empty, the view shows its no-data prompt and
     * nothing is posted. A request of neither known type posts nothing and leaves requestId
     * unchanged.
     */
    public void loadData(boolean isReload) {
        PeriodRequest request = view.getRequest();

        if (request.getSubjectIds() == null || request.getSubjectIds().isEmpty()) {
            view.showNoDataPrompt();
            return;
        }

        if (request instanceof GroupPeriodRequest) {
            SubjectValueRequest r = new SubjectValueRequest(view.getSubjectId(), (GroupPeriodRequest) request, isReload);
            // The hash is stored before the request is posted, so a late result from an earlier
            // load carries a different value and is ignored.
            requestId = r.computeHash();
            HolderRegistry.getSharedHolder().post(r);
        } else if (request instanceof PublicPeriodRequest) {
            PublicSubjectValueRequest publicRequest = new PublicSubjectValueRequest(view.getSubjectId(), (PublicPeriodRequest) request, isReload);
            requestId = publicRequest.computeHash();
            HolderRegistry.getSharedHolder().post(publicRequest);
        }
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, so the handlers can update the
     * view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceived(ValueHolder event) {
        // Results are told apart by their RequestType value and then cast to the matching result
        // class. Any other event is ignored.
        if (event.getValue() == RequestType.GetSubjectValueResult) {
            final SubjectValueResult result = (SubjectValueResult) event;
            handleSubjectValueResult(result);
        } else if (event.getValue() == RequestType.GetPublicSubjectValueResult) {
            final PublicSubjectValueResult result = (PublicSubjectValueResult) event;
            handlePublicSubjectValueResult(result);
        }
    }

    private void handleSubjectValueResult(SubjectValueResult result) {
        // Before the first load, requestId is null; equals then returns false and the result is
        // dropped.
        if (!result.getRequestId().equals(requestId)) {
            return;
        }

        switch (result.getState()) {
            case ErrorWithCache:
                // If the subject needs a password and the error is a password error, only the
                // error is shown and the cached data is held back. Otherwise the cached-error
                // notice is shown, followed by the cached items.
                boolean isAccountLocked = AppManager.getPasswordModule()
                        .requiresPassword(view.getSubjectId());
                if (isAccountLocked && AppManager.getPasswordModule().isPasswordError(result.getError())) {
                    view.showError(result.getError());
                    return;
                }
                view.showCachedError(result.getError());
                handleSubjectListResult(result.getData());
                return;
            case HasData:
                handleSubjectListResult(result.getData());
                return;
            case Empty:
                view.showEmpty();
                return;
            case Error:
                view.showError(result.getError());
                return;
            default:
                return;
        }
    }

    private void handleSubjectListResult(MonthTrendData result) {
        // If the current group is not enabled, the view shows the empty state even though data
        // arrived.
        final boolean isEnabled = GroupPermissionHelper.INSTANCE.isCurrentGroupEnabled();
        if (!isEnabled) {
            view.showEmpty();
            return;
        }
        // The add-button flag is false here; the add row comes instead from the TitleHeaderItem
        // that buildItems appends.
        view.showItems(buildItems(result), false);
    }

    /**
     * Goes through every period and every group, keeps only groups whose uuid equals the view's
     * subject id, and adds one FinancialMetricItem for each record not on the suspend list.
     */
    private List<ItemInfo> buildItems(MonthTrendData data) {
        List<ItemInfo> result = new ArrayList<ItemInfo>();

        // Add metrics
        for (MonthPeriod period : data.getPeriodList()) {
            for (CompanyGroup group : period.getGroupList()) {
                if (!group.getGroupUuid().equals(view.getSubjectId())) {
                    continue;
                }

                List<SubjectValue> records = group.getSubjectList();

                for (int i = 0; i < records.size(); i++) {
                    SubjectValue record = records.get(i);

                    // Remove suspended metrics
                    if (isSuspended(record.getSubjectId())) {
                        continue;
                    }

                    // i is the record's index in its group list, counted before suspended records
                    // are skipped. With records A, B (suspended) and C, the items get positions 0
                    // and 2.
                    result.add(new FinancialMetricItem(record, i, view.isYearly()));
                }
            }
        }

        // The string from createLoadingDialog becomes the caption prefix. For example, "X" gives
        // "X/" followed by the thousand-dollars string, while an empty value leaves just that
        // string.
        final String companyTag = view.createLoadingDialog();
        StringBuilder currencyName = new StringBuilder();

        if (!StringUtils.isEmpty(companyTag)) {
            currencyName.append(companyTag).append("/");
        }
        currencyName.append(view.getString(R.string.thousand_dollars));
        result.add(new TextItem(currencyName.toString()));

        // Add the add button
        result.add(new TitleHeaderItem(view.getString(R.string.add_subject)));

        return result;
    }

    /**
     * Checks the id passed in against AccountItem.SuspendList; buildItems passes each record's
     * subject id.
     */
    private boolean isSuspended(String metricName) {
        return AccountItem.SuspendList.contains(metricName);
    }


    /**
     * Public results are matched to the pending request by their tag instead of requestId.
     */
    private void handlePublicSubjectValueResult(PublicSubjectValueResult result) {
        if (!result.getTag().equals(requestId)) {
            return;
        }

        switch (result.getState()) {
            // There is no return here, so ErrorWithCache falls through into HasData: the
            // cached-error notice is shown, then the items built from the cached data.
            case ErrorWithCache:
                view.showCachedError(result.getError());
            case HasData:
                view.showItems(buildPublicItems(result.getData()), false);
                return;
            case Empty:
                view.showEmpty();
                return;
            case Error:
                view.showError(result.getError());
                return;
            default:
                return;
        }
    }

    /**
     * Unit number of the session's current company. buildPublicItems calls it once for every group
     * it compares.
     */
    private String getCurrentCompanyCode() {
        return SessionManager.getInstance().getCurrentCompany().getUnitNumber();
    }

    /**
     * Same layout as buildItems, but for public data. Groups are matched by public company id
     * against the current company code. No suspend filter or group permission check applies here,
     * and the caption prefix is a currency name.
     */
    private List<ItemInfo> buildPublicItems(QuarterTrendData trendData) {
        List<ItemInfo> result = new ArrayList<ItemInfo>();

        // Add metrics
        for (QuarterPeriod period : trendData.getPeriodList()) {
            for (CompanyGroup group : period.getCompanyList()) {
                if (!group.getPublicCompanyId().equals(getCurrentCompanyCode())) {
                    continue;
                }

                List<SubjectValue> records = group.getSubjectList();

                for (int i = 0; i < records.size(); i++) {
                    SubjectValue record = records.get(i);
                    result.add(new FinancialMetricItem(record, i, view.isYearly()));
                }
            }
        }

        // DataRegion derives the currency name from the trend data's first non-blank value. If the
        // name is empty, the caption is only the thousand-dollars string.
        String currencyName = DataRegion.getCurrencyName(trendData.getFirstNonBlankValue());
        StringBuilder unit = new StringBuilder();

        if (!StringUtils.isEmpty(currencyName)) {
            unit.append(currencyName).append("/");
        }
        unit.append(view.getString(R.string.thousand_dollars));
        result.add(new TextItem(unit.toString()));

        // Add the add button
        result.add(new TitleHeaderItem(view.getString(R.string.add_subject)));

        return result;
    }
}
