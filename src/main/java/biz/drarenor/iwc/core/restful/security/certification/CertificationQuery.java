/*
 * Fetches every certification with a GET to the certAll endpoint, then picks one entry on the
 * client side. The response body reaches setUrl, which parses it as a list using the type from
 * getResultType and scans it for the stored keyword. Success and both failure cases end the
 * request through the inherited callback or onFailure.
 */
package biz.drarenor.iwc.core.restful.security.certification;

import biz.drarenor.iwc.core.config.ApiEndpoints;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.security.certification.certificationinfo.CertificationInfo;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.HttpMethod;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CertificationQuery extends ApiRequest<CertificationInfo> {

    private String keyword;

    public CertificationQuery(String keyword, ServiceCallback<CertificationInfo> callback) {
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return ApiEndpoints.certAll;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }


    @Override
    public String getBody() {
        return null;
    }

    @Override
    public String getRequestTag() {
        return "CertificationInfo";
    }


    // Delivers the first certification whose keywords contain the requested keyword.
    @Override
    public void setUrl(String url) {
        List<CertificationInfo> list = gson.fromJson(url, getResultType());
        // A null or empty list fails with code 204 before the loop runs.
        if (list == null || list.isEmpty()
                ) {
            onFailure(new ServiceException("response is null", 204));
            return;
        }
        // Scanning follows list order and returns on the first hit. If entries two and three both
        // match, only entry two is delivered, and the final failure is never reached.
        for (CertificationInfo certificationInfo : list) {
            if (certificationInfo.getKeywords().contains(keyword)) {
                callback.onSuccess(certificationInfo);
                return;
            }
        }
        onFailure(new ServiceException("response is null", 204));
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the List<CertificationInfo> element type, so Gson
        // builds CertificationInfo objects rather than generic maps.
        return new TypeToken<List<CertificationInfo>>() {
        }.getType();
    }


}
