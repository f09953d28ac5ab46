/*
 * Reports a caught Throwable to Flurry from a background job: the constructor keeps the Throwable,
 * and onRun turns its stack frames into text and sends it under the Throwable's simple class name.
 * The add and cancel hooks are empty.
 */
package biz.drarenor.iwc.bossattraction.appmanager.crashreport;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.flurry.android.FlurryAgent;

public class CrashReportJob extends Job {
    private Throwable throwable;

    public CrashReportJob(Throwable throwable) {
        super(new Params(300).b());
        this.throwable = throwable;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // Only this Throwable's own frames are listed, top of stack first, one per line; its
        // causes are not walked.
        final StringBuilder sb = new StringBuilder();
        final StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        for (StackTraceElement e : stackTraceElements) {
            sb.append(e.toString()).append("\n");
        }
        FlurryAgent.onError(throwable.getClass().getSimpleName(), sb.toString(), throwable);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(
            Throwable throwable,
            int runCount,
            int maxRunCount) {
        return null;
    }
}
