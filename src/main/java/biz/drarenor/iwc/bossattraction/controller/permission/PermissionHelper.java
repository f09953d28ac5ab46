package biz.drarenor.iwc.bossattraction.controller.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import biz.drarenor.iwc.bossattraction.AppApplication;

/**
 * Checks and requests the runtime permissions the app needs (SMS receive for verification codes,
 * storage for update downloads). Results reach BaseActivity, which hands them here; they are then
 * sent as the local broadcast "ACTION_PERMISSION_RESULT" that the waiting screens listen for.
 */
public class PermissionHelper {
    /**
     * Receivers filter on this action. The extra keys stay private, so results are read back
     * through getRequestCode and getGrantResults.
     */
    public static final String ACTION_PERMISSION_RESULT = "ACTION_PERMISSION_RESULT";
    private static final String EXTRA_REQUEST_CODE = "EXTRA_PERMISSION_REQUEST_CODE";
    private static final String EXTRA_PERMISSIONS = "EXTRA_PERMISSION_NAMES";
    private static final String EXTRA_GRANT_RESULTS = "EXTRA_PERMISSION_GRANT_RESULTS";

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static PermissionHelper instance;

    /**
     * Created lazily. It is synchronized so two threads calling at once never build two instances.
     */
    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * Uses the application context, so the long-lived singleton holds no activity.
     */
    private Context getContext() {
        return AppApplication.getAppContext();
    }

    // Before Android 6 every permission in the manifest is granted at install time.
    private boolean isDenied(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    private void request(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            // Nothing to ask: report the permissions as granted so the waiting screen goes on.
            int[] results = new int[permissions.length];
            // A new int array is all zeros and PERMISSION_GRANTED is 0, so each entry reads as
            // granted.
            broadcastPermissionResult(requestCode, permissions, results);
        }
    }

    public boolean isReceiveSmsDenied() {
        return isDenied(Manifest.permission.RECEIVE_SMS);
    }

    /**
     * Always false below Android 6, where no request dialog is shown.
     */
    public boolean shouldShowReceiveSmsRationale(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS);
    }

    public void requestReceiveSmsPermission(Activity activity, int requestCode) {
        request(activity, new String[]{Manifest.permission.RECEIVE_SMS}, requestCode);
    }

    /**
     * True when either storage permission is missing. Both are requested together.
     */
    public boolean lacksStoragePermissions() {
        for (String permission : STORAGE_PERMISSIONS) {
            if (isDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    public void requestStoragePermissions(Activity activity, int requestCode) {
        request(activity, STORAGE_PERMISSIONS, requestCode);
    }

    /**
     * Sends a permission result to the receivers registered for ACTION_PERMISSION_RESULT.
     */
    public void broadcastPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent intent = new Intent(ACTION_PERMISSION_RESULT);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_GRANT_RESULTS, grantResults);
        // A local broadcast stays inside this app's process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Request code of a result broadcast, or -1 when the intent carries none.
     */
    public int getRequestCode(Intent intent) {
        return intent.getIntExtra(EXTRA_REQUEST_CODE, -1);
    }

    public int[] getGrantResults(Intent intent) {
        // Null when the intent carries no grant results.
        return intent.getIntArrayExtra(EXTRA_GRANT_RESULTS);
    }
}
