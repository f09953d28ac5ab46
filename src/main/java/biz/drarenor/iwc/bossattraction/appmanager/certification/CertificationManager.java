/*
 * Keeps a server certificate in the app's files directory, together with the information
 * describing it (checksum, download URL, expiry date) saved as JSON in certification preferences.
 * The access token is the SHA-256 of the certificate bundled in assets, and the refresh token is
 * that of the downloaded file; checkPassword compares either one with the stored checksum.
 * fetchCertificateInfo queries fresh information and saves it with a timestamp that
 * isAuthenticated measures. setListener then downloads the file, verifies it and switches the REST
 * engine's CA path and SSL socket factory to it.
 */
package biz.drarenor.iwc.bossattraction.appmanager.certification;

import android.content.Context;
import android.content.SharedPreferences;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.AppSetup;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.AppModule;
import biz.drarenor.iwc.bossattraction.appmanager.ModuleHost;
import biz.drarenor.iwc.bossattraction.appmanager.ModuleType;
import biz.drarenor.iwc.core.config.EnvironmentConfig;
import biz.drarenor.iwc.core.download.DownloadListener;
import biz.drarenor.iwc.core.download.DownloadTarget;
import biz.drarenor.iwc.core.download.DownloadTask;
import biz.drarenor.iwc.core.restful.security.certification.CertificationQuery;
import biz.drarenor.iwc.core.restful.security.certification.certificationinfo.CertificationInfo;
import biz.drarenor.iwc.core.restful.session.SessionManager;
import biz.drarenor.iwc.core.util.FileUtil;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.restfulengine.RestfulEngine;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;
import biz.drarenor.iwc.restfulengine.runner.ResponseUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CertificationManager implements AppModule, SessionManager {
    private String certificateText;
    private String certificatePath;
    private CertificationInfo certificateInfo;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private ModuleHost listener;
    private Gson gson = new Gson();

    public CertificationManager(Context context) {
        this.context = context;
        // Fixed to example.cer in the files directory, the same directory and file name that
        // setListener downloads to; changing one requires changing the other.
        certificatePath = context.getFilesDir().getAbsolutePath() + "/example.cer";
    }

    @Override
    public void setManager(ModuleHost moduleListener) {
        listener = moduleListener;
    }

    @Override
    public ModuleType getType() {
        return ModuleType.Certification;
    }

    public String getCertificatePath() {
        return certificatePath;
    }

    @Override
    public String getAccessToken() {
        // The hash is computed once and kept. After an IOException an empty string is returned and
        // nothing is stored, so the next call tries again.
        if (StringUtils.isEmpty(certificateText)) {
            try {
                String mSha256 = FileUtil.computeSha256(context.getAssets().open(getCertificateUrl()));
                certificateText = mSha256;
                return mSha256;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        return certificateText;
    }

    @Override
    public String getRefreshToken() {
        // Hashed again on every call with no caching, so the result reflects the file as it is
        // now, including after a delete or a fresh download.
        return FileUtil.getFileSha256(certificatePath);
    }

    public boolean certificateFileExists() {
        return (new File(certificatePath)).exists();
    }

    @Override
    public boolean isSignedIn() {
        return true;
    }

    @Override
    public void setListener(final DownloadListener downloadListener) {
        final CertificationInfo info = getCredentials();

        // Without saved info or a download URL, the caller gets onFailure at once and nothing is
        // downloaded.
        if (info != null && info.getDownloadUrl() != null) {
            DownloadTarget target = new DownloadTarget(context.getFilesDir().getAbsolutePath(), info.getDownloadUrl(), "example.cer");
            DownloadTask downloadTask = new DownloadTask(target, new DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    downloadListener.onProgress(progress);
                }

                @Override
                public void onSuccess(String message) {
                    // The new file must match the stored checksum; it is then registered and the
                    // SSL socket factory rebuilt before the caller hears of success, so later
                    // requests use the new certificate.
                    if (!checkPassword(info, getRefreshToken())) {
                        // Deleting the mismatched file makes certificateFileExists false, so
                        // needsDownload returns false until a verified file is in place.
                        new File(certificatePath).delete();
                        downloadListener.onFailure();
                        return;
                    }
                    clearRestfulCache();
                    downloadListener.onSuccess(message);
                }

                @Override
                public void onFailure() {
                    downloadListener.onFailure();
                }
            });

            // The download runs on its own thread, so this method returns before any listener
            // callback.
            new Thread(downloadTask).start();
        } else {
            downloadListener.onFailure();
        }
    }

    private void clearRestfulCache() {
        ResponseUtils.setCaFilePath(certificatePath);
        RestfulEngine.setSslSocketFactory(AppSetup.createSslSocketFactory(context));
    }

    @Override
    public synchronized CertificationInfo getCredentials() {
        // Parsed from preferences only while nothing is held in memory. With no saved string, Gson
        // receives an empty string and yields null, so the lookup repeats on the next call.
        if (certificateInfo == null) {
            String infoStr = getPreferences().getString("CERTIFICATION_INFO_PREFERENCE_KEY", "");
            certificateInfo = gson.fromJson(infoStr, CertificationInfo.class);
        }

        return certificateInfo;
    }

    public synchronized void saveCertificateInfo(CertificationInfo info) {
        certificateInfo = info;

        // The info JSON and its save time are written in one commit, keeping isAuthenticated's
        // timestamp with the info it describes.
        getPreferences()
                .edit()
                .putString("CERTIFICATION_INFO_PREFERENCE_KEY", gson.toJson(info))
                .putLong("CERTIFICATION_INFO_CACHE_TIME_KEY", new Date().getTime())
                .commit();
    }

    @Override
    public boolean isAuthenticated() {
        // True when more than 1,800,000 ms (30 minutes) have passed since the last save, or when
        // nothing was ever saved, since the default 0 plus 1,800,000 lies long past. Example:
        // saved at 10,000,000 ms, this is true from 11,800,001 ms.
        return getPreferences().getLong("CERTIFICATION_INFO_CACHE_TIME_KEY", 0)
                + 1800000L
                < new Date().getTime();
    }

    @Override
    public void fetchCertificateInfo(final ServiceCallback<CertificationInfo> callback) {
        CertificationQuery query = new CertificationQuery(getCertificateUrl(), new ServiceCallback<CertificationInfo>() {
            @Override
            public void onSuccess(final CertificationInfo info) {
                // Info is saved before the caller's callback runs, so the callback already sees it
                // through getCredentials; a null callback is allowed on both paths.
                saveCertificateInfo(info);
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onError(final ServiceException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

        query.execute(query.getRequestTag());
    }

    private SharedPreferences getPreferences() {
        return AppManager.getSharedPreferenceModule().getCertificationPreferences();
    }

    @Override
    public boolean checkPassword(CertificationInfo info, String password) {
        // The checksum is compared ignoring case, so digests differing only in letter case match;
        // null info or a null checksum gives false.
        return info != null && info.getChecksum() != null && info.getChecksum().equalsIgnoreCase(password);
    }

    @Override
    public synchronized boolean checkToken(CertificationInfo info) {
        try {
            // Synchronized: requests check the token from several threads, and one SimpleDateFormat
            // cannot parse for two at once. The expiry date is read as yyyy-MM-dd, that is
            // midnight at its start, so the result is true from that moment on; an unparsable date
            // gives false.
            Date date = dateFormat.parse(info.getExpireDate());
            return new Date().getTime() > date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean needsDownload() {
        CertificationInfo info = getCredentials();
        // True only when the bundled asset's hash differs from the stored checksum, the downloaded
        // file exists, and the file's hash matches that checksum. Null info passes the first test,
        // because checkPassword returns false, and is then rejected by the explicit null check.
        return !checkPassword(info, getAccessToken()) &&
                certificateFileExists() &&
                info != null &&
                checkPassword(info, getRefreshToken());
    }

    private String getCertificateUrl() {
        // The name depends on the current environment; it serves both as the asset that
        // getAccessToken opens and as the query argument in fetchCertificateInfo.
        return AppApplication.getCertificateName(EnvironmentConfig.getEnvironment());
    }

    @Override
    public void onEvent(String eventJobj) {
    }
}
