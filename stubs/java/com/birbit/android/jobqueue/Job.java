// Stand-in for the job queue library's Job: one piece of background work with its Params. The
// JobManager calls onAdded when it is queued, onRun on a consumer thread, and on a failed run asks
// shouldReRunOnThrowable whether to run it again, up to getRetryLimit runs; a job given up gets
// onCancel.
package com.birbit.android.jobqueue;

public abstract class Job {
    /**
     * onCancel reason: the job failed on its last allowed run.
     */
    public static final int CANCEL_REASON_REACHED_RETRY_LIMIT = 1;
    /**
     * onCancel reason: shouldReRunOnThrowable answered not to run it again.
     */
    public static final int CANCEL_REASON_CANCELLED_VIA_SHOULD_RE_RUN = 2;

    /**
     * Runs allowed when a job does not override getRetryLimit.
     */
    public static final int DEFAULT_RETRY_LIMIT = 20;

    private final Params params;

    protected Job(Params params) {
        this.params = params;
    }

    public Params getParams() {
        return params;
    }

    /**
     * Called once, on the thread that adds the job, before it is first run.
     */
    public abstract void onAdded();

    /**
     * Does the work on a consumer thread. A throwable counts as a failed run.
     */
    public abstract void onRun() throws Throwable;

    protected abstract void onCancel(int cancelReason, Throwable throwable);

    /**
     * Asked after a failed run that was not the last allowed one. Null leaves the choice to the
     * queue, which runs the job again.
     */
    protected abstract RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount);

    /**
     * The most runs this job gets, counting the first.
     */
    protected int getRetryLimit() {
        return DEFAULT_RETRY_LIMIT;
    }
}
