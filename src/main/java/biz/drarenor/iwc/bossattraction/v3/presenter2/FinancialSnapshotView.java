/*
 * Callbacks a presenter uses to drive a financial snapshot screen: loading shown and hidden,
 * errors, a summary with like and dislike breakdowns with or without a result type, an update
 * result with message and timestamp, and the group list.
 */
package biz.drarenor.iwc.bossattraction.v3.presenter2;

import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntrySummary;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

import java.util.List;

public interface FinancialSnapshotView {
    void showLoading();

    void showError(RestErrorType error);

    void showSnapshot(RestErrorType resource,EntrySummary summary, EntrySummary summary_like, EntrySummary summary_dislike);

    void showSnapshotSummary(EntrySummary summary, EntrySummary summary_like, EntrySummary summary_dislike);

    void showResult(boolean isUpdate,String error_msg,Long timestamp);

    void showGroups(boolean isUpdate,List<GroupEntity> allGroups);

    void hideLoading();

}
