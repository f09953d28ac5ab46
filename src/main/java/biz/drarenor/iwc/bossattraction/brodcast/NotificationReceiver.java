/*
 * Handles notification-tap broadcasts by opening the app. isOpenAppAction decides whether the
 * broadcast is acted on at all, and every other broadcast is ignored. isAppInForeground then picks
 * HomeActivity if the app already has a task, or LauncherActivity otherwise. All of the
 * broadcast's extras are forwarded to the chosen activity.
 */
package biz.drarenor.iwc.bossattraction.brodcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.LauncherActivity;
import biz.drarenor.iwc.bossattraction.basefragment.HomeActivity;

/**
 * Notification點擊監聽
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (isOpenAppAction(intent)) {
            final Intent openAppIntent = isAppInForeground(context)
                    ? new Intent(context, HomeActivity.class)
                    : new Intent(context, LauncherActivity.class);
            if (intent.getExtras() != null) {
                openAppIntent.putExtras(intent.getExtras());
            }
            // A receiver's context is not an Activity, and Android requires NEW_TASK to start an
            // activity from such a context.
            openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openAppIntent);
        }
    }

    private boolean isOpenAppAction(Intent targetIntent) {
        // The empty-string default makes a missing action key compare unequal instead of giving
        // null.
        return targetIntent.getExtras() != null
                && targetIntent.getExtras().getString("KEY_ACTION_NAME", "").equals("ACTION_OPEN_APP");
    }

    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            // On Lollipop and later, getAppTasks lists only this app's own tasks, so any task
            // counts, whether visible or not.
            if (tasks.size() > 0) {
                return true;
            }
        } else {
            // On older versions, up to 100 running tasks are searched for one whose base and top
            // activities both belong to this package.
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
                if (taskInfo.baseActivity.getPackageName().equals(AppApplication.getAppContext().getPackageName())
                        && taskInfo.topActivity.getPackageName().equals(AppApplication.getAppContext().getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
