// Stand-in for the job queue library's RetryConstraint: a job's answer to a failed run, whether to
// run it again and, if so, after what delay and at what priority.
package com.birbit.android.jobqueue;

public class RetryConstraint {
    /**
     * Run again at once. The JobManager also takes a null answer this way.
     */
    public static final RetryConstraint RETRY = new RetryConstraint(true);
    /**
     * Do not run again; the job is cancelled.
     */
    public static final RetryConstraint CANCEL = new RetryConstraint(false);

    private final boolean retry;
    private Long newDelayInMs;
    private Integer newPriority;

    public RetryConstraint(boolean retry) {
        this.retry = retry;
    }

    public boolean shouldRetry() {
        return retry;
    }

    public Long getNewDelayInMs() {
        return newDelayInMs;
    }

    /**
     * Only on a new instance: RETRY and CANCEL are shared.
     */
    public void setNewDelayInMs(Long newDelayInMs) {
        // In this stub, setting this on RETRY or CANCEL changes them for every job. The library's
        // shared instances throw IllegalStateException from their setters.
        this.newDelayInMs = newDelayInMs;
    }

    public Integer getNewPriority() {
        return newPriority;
    }

    public void setNewPriority(Integer newPriority) {
        this.newPriority = newPriority;
    }
}
