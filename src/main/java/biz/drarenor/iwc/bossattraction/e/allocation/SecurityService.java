/*
 * Thin bridge from purchase data to two remote endpoints, one for a promo trial result and one for
 * a purchase result. Each method wraps the endpoint's success and failure callbacks so callers get
 * the payload unchanged or an error converted by ErrorMapper. Both methods return immediately, and
 * results arrive only through the callback.
 */
package biz.drarenor.iwc.bossattraction.e.allocation;

import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.core.restful.security.purchase.PromoTrialEndpoint;
import biz.drarenor.iwc.core.restful.security.purchase.PurchaseEndpoint;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PromoTrialResult;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PurchaseRequest;
import biz.drarenor.iwc.core.restful.security.purchase.entity.PurchaseResult;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;

/**
 * @classname SecurityService
 * @description 发送安全服务请求并回传结果
 */
public class SecurityService extends BaseRequestHandler {

    /**
     * Sends the request to PromoTrialEndpoint. The callback must be set before execute, or the
     * response has no listener.
     */
    public void requestSecurityToken(PurchaseRequest data, final ResultCallback<PromoTrialResult> callback) {
        PromoTrialEndpoint request = new PromoTrialEndpoint(data);
        ServiceRequest.ServiceCallback<PromoTrialResult> listener = new ServiceRequest.ServiceCallback<PromoTrialResult>() {
            @Override
            public void onSuccess(PromoTrialResult data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(ServiceException error) {
                // Service-layer exceptions are translated so callers see the ResultCallback error
                // type rather than ServiceException.
                callback.onError(ErrorMapper.fromServiceException(error));
            }
        };
        request.setCallback(listener);
        request.execute(request.getRequestTag());
    }

    /**
     * Same flow as requestSecurityToken but through PurchaseEndpoint, delivering a PurchaseResult.
     */
    public void requestSecurityInfo(PurchaseRequest data, final ResultCallback<PurchaseResult> callback) {
        PurchaseEndpoint request = new PurchaseEndpoint(data);
        ServiceRequest.ServiceCallback<PurchaseResult> listener = new ServiceRequest.ServiceCallback<PurchaseResult>() {
            @Override
            public void onSuccess(PurchaseResult data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(ServiceException error) {
                callback.onError(ErrorMapper.fromServiceException(error));
            }
        };
        request.setCallback(listener);
        request.execute(request.getRequestTag());
    }

}
