/*
 * Screen contract that SnapshotPresenter drives: loading, refreshing, empty and error states, plus
 * snapshot values by type with a flag saying whether the shown period is the current month.
 */
package biz.drarenor.iwc.bossattraction.v3.presenter3;

import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot;

import java.util.Map;

public interface SnapshotView {
    void showLoading();

    void showEmpty();

    void showRefreshing();

    void showSnapshot(Map<SnapshotType, GroupSnapshot> snapshot, boolean isCurrentPeriod);

    void onPermissionsChanged();

    void setFromCache(boolean fromCache);

    void showErrorWithCache(RestErrorType errorType);

    void showError(RestErrorType errorType);
}
