/*
 * Declares the session operations an implementation must provide. These are a download listener,
 * fetching CertificationInfo, checking a password or token against that info, and reading the
 * sign-in state, the stored access and refresh tokens and the current credentials.
 */
package biz.drarenor.iwc.core.restful.session;

import biz.drarenor.iwc.core.download.DownloadListener;
import biz.drarenor.iwc.core.restful.security.certification.certificationinfo.CertificationInfo;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

/**
 * Session operations; fetchCertificateInfo reports asynchronously through the callback, while the
 * check methods answer synchronously.
 */
public interface SessionManager {
    public void setListener(DownloadListener listener);
    public void fetchCertificateInfo(ServiceRequest.ServiceCallback<CertificationInfo> callback);
    public boolean checkPassword(CertificationInfo cert, String password);
    public boolean checkToken(CertificationInfo cert);
    public boolean isSignedIn();
    public String getAccessToken();
    public String getRefreshToken();
    public CertificationInfo getCredentials();
    public boolean isAuthenticated();
}
