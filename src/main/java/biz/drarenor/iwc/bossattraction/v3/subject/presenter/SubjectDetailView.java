/*
 * The view contract that SubjectDetailPresenter works against. The presenter reads the subject id,
 * period request, yearly flag and strings from it. It then calls back one show method, for items,
 * an error, a cached error, the empty state or the no-data prompt.
 */
package biz.drarenor.iwc.bossattraction.v3.subject.presenter;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.subject.model.PeriodRequest;

import java.util.List;

public interface SubjectDetailView {
    boolean isYearly();

    String getSubjectId();

    String getString(int id);

    PeriodRequest getRequest();

    void showItems(List<ItemInfo> items, boolean showAddButton);

    void showError(RestErrorType result);

    void showCachedError(RestErrorType result);

    void showEmpty();

    void showNoDataPrompt();

    String createLoadingDialog();
}
