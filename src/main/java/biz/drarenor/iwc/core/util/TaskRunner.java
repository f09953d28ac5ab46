/*
 * Runs background work on two lazily created shared executors: AsyncTasks go to a cached thread
 * pool so they can run side by side, and plain Runnables run one at a time in submission order.
 */
package biz.drarenor.iwc.core.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskRunner
{
    private static Executor cachedExecutor;
    private static Executor singleExecutor;

    @SuppressLint("NewApi")
    public static void executeTask(AsyncTask<Void, Void, ?> task)
    {
        // Below API 11 executeOnExecutor does not exist, so the platform's own execute is used.
        if (Build.VERSION.SDK_INT >= 11)
        {
            if (cachedExecutor == null)
                cachedExecutor = Executors.newCachedThreadPool();
            task.executeOnExecutor(cachedExecutor);
        }
        else
        {
            task.execute();
        }
    }

    public static void runOnBackground(Runnable task)
    {
        if (singleExecutor == null)
            singleExecutor = Executors.newSingleThreadExecutor();
        singleExecutor.execute(task);
    }
}
