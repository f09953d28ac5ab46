/*
 * Downloads and installs an app update on IntentService's worker thread, given the newest version
 * code in the starting intent. If a cached APK in the download directory already matches that
 * version, it is installed at once. Otherwise a foreground notification with a progress bar is
 * shown, and Downloader writes the file while calling back this service as its DownloadListener.
 * The callbacks update the same notification and publish DownloadTask states on the shared holder,
 * so other code can follow start, progress, finish, failure and the need to allow unknown-source
 * installs.
 */
package biz.drarenor.iwc.bossattraction.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.NotificationHelper;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.download.DownloadListener;
import biz.drarenor.iwc.bossattraction.common.download.Downloader;
import biz.drarenor.iwc.bossattraction.controller.update.AppUpdater;
import biz.drarenor.iwc.bossattraction.service.download.DownloadState;
import biz.drarenor.iwc.bossattraction.service.download.DownloadTask;
import biz.drarenor.iwc.core.util.ViewUtils;

import java.io.File;

public class UpdateAppService extends IntentService implements DownloadListener {
    /**
     * Only the file name part of the download URL is kept; it names the APK inside
     * Downloader.DOWNLOAD_DIR, and getApkFile builds the same path as apkFilePath.
     */
    public static final String APK_URL = Downloader.fileNameFromUrl("https://downloads.example/android/app/app.apk");

    public static final String apkFilePath = Downloader.DOWNLOAD_DIR + "/" + APK_URL;

    /**
     * Starts at -1 so that a first progress report of 0 still counts as new.
     */
    private int lastProgress;
    private AppUpdater updateController;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * The foreground start and every later notify reuse this id, so each update replaces the
     * single notification.
     */
    private final int notificationId = 1;
    private NotificationManager notificationManager;

    public UpdateAppService() {
        super("UpdateAppService");
        lastProgress = -1;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        updateController = new AppUpdater(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A missing or negative version code ends the work without downloading.
        int versionCode = intent.getExtras().getInt("NEWEST_VERION_CODE_KEY", -1);
        if (versionCode < 0) return;

        File apkFile = getApkFile();
        // A previously downloaded APK is reused only when AppUpdater says it matches the requested
        // version code. A stale file falls through to a fresh download into the same file.
        if (apkFile.exists() &&
                updateController.isApkVersionMatch(apkFile.getAbsolutePath(), versionCode)) {
            installApk(apkFile);
            return;
        }

        notificationBuilder
                .setContentTitle(getString(R.string.download_update))
                .setContentText(getString(R.string.downloading_new_app))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setProgress(100, 0, false);

        // Running in the foreground with a 0-of-100 bar keeps the download visible while it runs.
        startForeground(notificationId, NotificationHelper.onDefaultChannel(this, notificationBuilder.build()));

        postDownloadStartEvent();
        Downloader.downloadTo("https://downloads.example/android/app/app.apk", apkFile, this);

        // Passing true also removes the notification shown by startForeground.
        stopForeground(true);
    }

    /**
     * The install is still requested when unknown sources are off. In that case the controller is
     * flagged and the permission event is posted first, so listeners can prompt the user.
     */
    private void installApk(File apkFile) {
        if (!ViewUtils.isUnknownSourceEnabled(this)) {
            updateController.setNeedEnableUnknownSource(true);
            postInstallPermissionEvent();
        }

        updateController.installApk(apkFile.getAbsolutePath());
    }

    private File getApkFile() {
        String dirPath = Downloader.DOWNLOAD_DIR;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return new File(dir, APK_URL);
    }

    @Override
    public void onProgress(int progress) {
        // Only strictly higher values update the notification and post an event. For example,
        // reports of 0, 0, 5, 3, 7 give updates at 0, 5 and 7. lastProgress is set only in the
        // constructor and here.
        if (progress > lastProgress) {
            notificationBuilder
                    .setProgress(100, progress, false);
            notificationManager.notify(notificationId, NotificationHelper.onDefaultChannel(this, notificationBuilder.build()));
            lastProgress = progress;
            postProgressEvent(progress);
        }
    }

    @Override
    public void onSuccess(String path) {
        // A max of 0 hides the progress bar. The finished event is posted before the install, and
        // the install runs only if the reported path exists.
        notificationBuilder
                .setContentText(getString(R.string.download_complete))
                .setProgress(0, 0, false);

        notificationManager.notify(notificationId, NotificationHelper.onDefaultChannel(this, notificationBuilder.build()));
        postDownloadFinishedEvent();

        File apkFile = new File(path);
        if (apkFile.exists()) {
            installApk(apkFile);
        }
    }

    @Override
    public void onError(Exception ex) {
        // The localized failure text goes to both the notification and the fail event; the
        // exception itself is not used.
        String errorDescription = getString(R.string.download_fail_please_try_it_again_later);
        notificationBuilder
                .setContentText(errorDescription)
                .setProgress(0, 0, false);
        notificationManager.notify(notificationId, NotificationHelper.onDefaultChannel(this, notificationBuilder.build()));
        postDownloadFailedEvent(errorDescription);
    }

    /**
     * Each post method builds a fresh DownloadTask with its state and hands it to the shared
     * holder's setValue.
     */
    private void postDownloadStartEvent(){
        DownloadTask task = new DownloadTask(DownloadState.DOWNLOAD_START);
        HolderRegistry.getSharedHolder().setValue(task);
    }

    private void postProgressEvent(int progressPercentage){
        DownloadTask task = new DownloadTask(DownloadState.DOWNLOAD_PROGRESS_CHANGE);
        task.setProgress(progressPercentage);
        HolderRegistry.getSharedHolder().setValue(task);
    }

    private void postDownloadFinishedEvent(){
        DownloadTask task = new DownloadTask(DownloadState.DOWNLOAD_FINISHED);
        HolderRegistry.getSharedHolder().setValue(task);
    }

    private void postDownloadFailedEvent(String errorMessage) {
        DownloadTask task = new DownloadTask(DownloadState.DOWNLOAD_FAIL);
        task.setUrl(errorMessage);
        HolderRegistry.getSharedHolder().setValue(task);
    }

    private void postInstallPermissionEvent() {
        DownloadTask task = new DownloadTask(DownloadState.NEED_ENABLE_INSTALL_UNKNOWN_APP);
        HolderRegistry.getSharedHolder().setValue(task);
    }

}
