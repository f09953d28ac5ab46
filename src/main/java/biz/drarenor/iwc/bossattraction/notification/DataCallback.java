/*
 * Reports a material history load as empty, a parsed response, or a failure.
 */
package biz.drarenor.iwc.bossattraction.notification;

import biz.drarenor.iwc.core.restful.external.material.model.MaterialHistoryResponse;

public interface DataCallback {
    void onEmpty();

    void onSuccess(MaterialHistoryResponse result);

    void onFailure();
}
