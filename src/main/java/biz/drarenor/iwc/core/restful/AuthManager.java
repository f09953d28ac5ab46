/*
 * Single shared holder of the certificate and session state kept by a SessionManager; getInstance
 * returns null until init runs. needsRefresh and isValidSession read the stored credentials.
 * refreshCertification and verifySession start async work that sets the refreshing flag and clears
 * it from their callbacks, and ApiRequest's dispatch checks that flag so it does not start a
 * second round.
 */
package biz.drarenor.iwc.core.restful;

import biz.drarenor.iwc.core.download.DownloadListener;
import biz.drarenor.iwc.core.restful.session.SessionManager;
import biz.drarenor.iwc.core.restful.security.certification.certificationinfo.CertificationInfo;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

public class AuthManager {
    private static AuthManager instance;

    private SessionManager storage;

    private boolean refreshing = false;

    private AuthManager(SessionManager storage) {
        this.storage = storage;
    }

    public static void init(SessionManager sessionManager) {
        instance = new AuthManager(sessionManager);
    }

    public static AuthManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return storage.isSignedIn();
    }

    public boolean needsRefresh() {
        CertificationInfo info = storage.getCredentials();

        // True when no credentials are stored, or when either of the two stored checks on them is
        // true.
        return (info == null) ||
                storage.isAuthenticated() ||
                storage.checkToken(info);
    }

    public boolean isValidSession() {
        CertificationInfo info = storage.getCredentials();

        // True only when neither the access token nor the refresh token passes checkPassword
        // against the credentials.
        return (!storage.checkPassword(info, storage.getAccessToken())) &&
                (!storage.checkPassword(info, storage.getRefreshToken()));
    }

    public void refreshCertification(final SessionCallback callback) {
        setRefreshing(true);

        storage.fetchCertificateInfo(new ServiceRequest.ServiceCallback<CertificationInfo>() {
            @Override
            public void onSuccess(CertificationInfo obj) {
                // When isValidSession holds after the fetch, verifySession takes over and keeps
                // the flag set until its listener fires.
                if (isValidSession()) {
                    verifySession(callback);
                } else {
                    setRefreshing(false);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(ServiceException e) {
                // A failed fetch clears the flag and still reports onSuccess.
                setRefreshing(false);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void verifySession(final SessionCallback callback) {
        setRefreshing(true);

        // The flag stays set until the storage's download listener reports success or failure;
        // progress is ignored.
        storage.setListener(new DownloadListener() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onSuccess(String certificationFileFolder) {
                setRefreshing(false);

                if (callback != null) {
                    // After the download, isValidSession still true reports failure; false reports
                    // success.
                    if (isValidSession()) {
                        callback.onFailure();
                    } else {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure() {
                setRefreshing(false);

                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public interface SessionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Synchronized so reads and writes from different threads see the same value.
     */
    public synchronized boolean isRefreshing() {
        return refreshing;
    }

    public synchronized void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
