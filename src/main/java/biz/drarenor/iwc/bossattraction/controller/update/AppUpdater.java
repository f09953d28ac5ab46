/*
 * Checks a remote version service and decides whether the installed app must, may or need not
 * update, then builds the intents for each update route. checkForUpdate sends a
 * VersionCheckRequest. Its success handler compares the installed versionCode with the server's
 * minimum and maximum, picks a store from the installed packages, and reports one outcome through
 * UpdateCallback. Two shared-preference values steer that decision: a flag asking to retry
 * installing the downloaded APK, and the time the user last postponed an update.
 * createUpdateDialog hands this instance to an UpdateDialog.
 */
package biz.drarenor.iwc.bossattraction.controller.update;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.service.UpdateAppService;
import biz.drarenor.iwc.bossattraction.ui.dialog.UpdateDialog;
import biz.drarenor.iwc.core.restful.version.VersionCheckRequest;
import biz.drarenor.iwc.core.restful.version.model.VersionInfo;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest;

import java.io.File;
import java.util.Date;
import java.util.List;

public class AppUpdater {

    private static final String NEED_ENABLE_INSTALL_UNKNWON_APP_KEY = "NEED_ENABLE_INSTALL_UNKNWON_APP_KEY";
    private static final String UPDATE_LATTER_TIME_STAMP_KEY = "UPDATE_LATTER_TIME_STAMP_KEY";
    private static final String NEWEST_VERION_CODE_KEY = "NEWEST_VERION_CODE_KEY";

    private Context context;
    private PackageManager packageManager;
    /**
     * Read once at construction from the app-wide preference module; holds both the unknown-source
     * flag and the postponement time stamp.
     */
    private SharedPreferences preferences = AppManager.getSharedPreferenceModule().getPreferences();
    /**
     * Used as a local file path: it is passed to getPackageArchiveInfo and wrapped in a File when
     * installing.
     */
    private String updateUrl = UpdateAppService.apkFilePath;

    public enum MarketSource {
        GOOGLE_PLAY,
        QQ_DOWNLOADER,
        DRARENOR
    }

    public AppUpdater(Context context) {
        this.context = context;
        packageManager = this.context.getPackageManager();
    }

    /**
     * Returns null instead of throwing when the package manager cannot find this app, which
     * getInstalledVersionCode turns into -1.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * The request runs through Volley, so the callback fires later; each path through the handlers
     * below ends in exactly one UpdateCallback call.
     */
    public void checkForUpdate(final UpdateCallback callback) {
        VersionCheckRequest request = new VersionCheckRequest(new ServiceRequest.ServiceCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo info) {
                int installedVersionCode = getInstalledVersionCode();

                // Catches negative server bounds and the -1 sentinel for a missing package, so the
                // comparisons below only see real version codes.
                if (isVersionInvalid(info, installedVersionCode)) {
                    callback.onUpdateFailed(new ServiceException("Parse Version Error"));
                    return;
                }

                // Flags 0 request no extra package detail; the market checks only need package
                // names.
                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                MarketSource marketSource = detectMarketSource(packages);

                // When an earlier attempt left the flag set, the installer is launched again
                // before any callback runs. This happens only if the downloaded APK matches the
                // newest version and the install check passes, for example installed 10, max 12
                // and a file with versionCode 12.
                if (needEnableUnknownSource() && shouldPromptUnknownSourceSetting(info, installedVersionCode)) {
                    installApk(updateUrl);
                }

                // A forced update takes precedence over the postponement window, so a user who
                // chose later is still blocked when below the minimum version.
                if (isForceUpdateRequired(info, installedVersionCode)) {
                    callback.onForceUpdateAvailable(info, marketSource);
                } else {
                    // The optional prompt is skipped while the postponement window is open, while
                    // the unknown-source flag is set, or when the installed build already reaches
                    // the maximum; with installed 12 and max 12, onNoUpdateAvailable fires.
                    if (isLatterPeriodExpired(getLatterTimeStamp())
                            || needEnableUnknownSource()
                            || !isUpdateAvailable(info, installedVersionCode)) {
                        callback.onNoUpdateAvailable();
                    } else {
                        callback.onUpdateAvailable(info, marketSource);
                    }
                }

                // Cleared only after the callbacks run, so they still see the flag set, and it
                // affects a single successful check; onError leaves it set for the next one.
                setNeedEnableUnknownSource(false);
            }

            @Override
            public void onError(ServiceException e) {
                callback.onUpdateFailed(e);
            }
        });

        request.executeWithVolley(request.getRequestTag());
    }

    /**
     * Installed 10 with min 8 and max 12 is valid; any negative value, including the -1 from
     * getInstalledVersionCode, makes it invalid.
     */
    protected boolean isVersionInvalid(VersionInfo info, int installedVersionCode) {
        return info.getMaxVersion() < 0
                || info.getMinVersion() < 0
                || installedVersionCode < 0;
    }

    /**
     * Google Play is preferred over QQ downloader. When neither is installed, DRARENOR is used.
     */
    protected MarketSource detectMarketSource(List<PackageInfo> packages) {
        return hasGooglePlay(packages) ? MarketSource.GOOGLE_PLAY
                : hasQqDownloader(packages) ? MarketSource.QQ_DOWNLOADER
                : MarketSource.DRARENOR;
    }

    // True while less than three days have passed since the given time stamp
    protected boolean isLatterPeriodExpired(long timeStamp) {
        long currentTimeStamp = new Date().getTime();
        // Three days in milliseconds is 259,200,000, which fits in an int before widening to long.
        long latterPeriod = 3 * 24 * 60 * 60 * 1000;

        // A stored 0, the default when nothing was saved, gives 259,200,000, far below the current
        // time, so the result is false and no prompt is suppressed.
        if (timeStamp + latterPeriod > currentTimeStamp) {
            return true;
        }

        return false;
    }

    /**
     * Returns -1 when the package lookup fails, a value isVersionInvalid rejects.
     */
    protected int getInstalledVersionCode() {
        PackageInfo packageInfo = getPackageInfo();

        if (packageInfo == null) {
            return -1;
        } else {
            return packageInfo.versionCode;
        }
    }

    /**
     * All three must hold: a newer version exists, the file at updateUrl parses as an APK whose
     * versionCode equals the server maximum, and ViewUtils.canInstallApk returns true.
     */
    protected boolean shouldPromptUnknownSourceSetting(VersionInfo info, int installedVersionCode) {
        return (isUpdateAvailable(info, installedVersionCode) || isForceUpdateRequired(info, installedVersionCode))
                && isApkVersionMatch(updateUrl, info.getMaxVersion())
                && ViewUtils.canInstallApk(context);
    }

    /**
     * Strictly below the minimum: installed 7 with min 8 forces the update, installed 8 does not.
     */
    protected boolean isForceUpdateRequired(VersionInfo info, int installedVersionCode) {
        return installedVersionCode < info.getMinVersion();
    }

    /**
     * Installed 11 with max 12 offers an update; equal codes do not.
     */
    protected boolean isUpdateAvailable(VersionInfo info, int installedVersionCode) {
        return installedVersionCode < info.getMaxVersion();
    }

    private boolean hasGooglePlay(List<PackageInfo> packages) {
        for (PackageInfo info: packages) {
            if (info.packageName.equals("com.android.vending")) {
                return true;
            }
        }

        return false;
    }

    private boolean hasQqDownloader(List<PackageInfo> packages) {
        for (PackageInfo info: packages) {
            if (info.packageName.equals("com.tencent.android.qqdownloader")) {
                return true;
            }
        }

        return false;
    }

    public boolean isApkVersionMatch(String filePath, int versionNumber) {
        // getPackageArchiveInfo returns null when the file is missing or cannot be parsed as an
        // APK, which counts as no match.
        PackageInfo info = packageManager.getPackageArchiveInfo(filePath, 0);

        if (info == null) {
            return false;
        }

        return info.versionCode == versionNumber;
    }

    public void installApk(String filePath) {
        context.startActivity(buildInstallIntent(filePath));
    }

    public void startUpdateService(int versionNumber) {
        context.startService(buildServiceIntent(versionNumber));
    }

    public void openGooglePlay() {
        context.startActivity(buildGooglePlayIntent());
    }

    public void openQqDownloader() {
        context.startActivity(buildQqDownloaderIntent());
    }

    /**
     * commit writes synchronously, so the value is stored before the method returns and the next
     * check reads it.
     */
    public void setNeedEnableUnknownSource(boolean needEnable) {
        preferences.edit().putBoolean(NEED_ENABLE_INSTALL_UNKNWON_APP_KEY, needEnable).commit();
    }

    public boolean needEnableUnknownSource() {
        return preferences.getBoolean(NEED_ENABLE_INSTALL_UNKNWON_APP_KEY, false);
    }

    /**
     * Records the current time as the start of the three-day window tested by
     * isLatterPeriodExpired.
     */
    public void saveLatterTimeStamp() {
        preferences.edit().putLong(UPDATE_LATTER_TIME_STAMP_KEY, new Date().getTime()).commit();
    }

    /**
     * Defaults to 0 when never saved, which leaves the window closed.
     */
    public long getLatterTimeStamp() {
        return preferences.getLong(UPDATE_LATTER_TIME_STAMP_KEY, 0);
    }

    /**
     * The dialog is given this updater and the chosen market source; forceUpdate is applied after
     * construction.
     */
    public UpdateDialog createUpdateDialog(Activity activity, VersionInfo info, MarketSource marketSource, boolean forceUpdate) {
        UpdateDialog dialog = new UpdateDialog(activity, info, marketSource, this);
        dialog.setForceUpdate(forceUpdate);

        return dialog;
    }

    public Intent buildGooglePlayIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Both store intents open the same market details URI for a fixed package id.
        intent.setData(Uri.parse("market://details?id=biz.drarenor.iwc.wazai"));
        // The explicit component pins the store's handler activity, so no chooser appears and
        // startActivity throws ActivityNotFoundException if that activity is absent.
        intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
        // Needed because the context may not be an Activity, and starting an activity from outside
        // one requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent buildQqDownloaderIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=biz.drarenor.iwc.wazai"));
        // Same URI as the Google Play intent, routed to the QQ downloader's link activity instead.
        intent.setComponent(new ComponentName("com.tencent.android.qqdownloader", "com.tencent.pangu.link.LinkProxyActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent buildServiceIntent(int newestVersionCode) {
        Intent intent = new Intent(context, UpdateAppService.class);
        // The target version reaches UpdateAppService as an int extra under this key string.
        intent.putExtra(NEWEST_VERION_CODE_KEY, newestVersionCode);
        return intent;
    }

    public Intent buildInstallIntent(String filePath) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        File file = new File(filePath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This local shadows the field and uses the application context for the provider
            // lookup.
            Context context = AppApplication.getAppContext();
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authorities), file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            // Before N the installer accepts a plain file URI.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }
}
