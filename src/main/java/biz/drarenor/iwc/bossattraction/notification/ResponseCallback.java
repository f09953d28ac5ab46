/*
 * Reports a single commodity load as empty, a parsed material list, or a failure.
 */
package biz.drarenor.iwc.bossattraction.notification;

import biz.drarenor.iwc.core.restful.external.material.model.MaterialListResponse;

public interface ResponseCallback {
    void onEmpty();
    void onSuccess(MaterialListResponse result);
    void onFailure();
}
