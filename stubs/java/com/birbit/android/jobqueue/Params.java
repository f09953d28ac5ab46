// Stand-in for the job queue library's Params: what a job asks of the queue (priority, delay,
// group, network, persistence), set with chained calls.
package com.birbit.android.jobqueue;

public class Params {
    final int priority;
    long delayMs;
    String groupId;
    boolean requiresNetwork;
    boolean persistent;

    /**
     * A higher priority runs first.
     */
    public Params(int priority) {
        this.priority = priority;
    }

    /**
     * The job runs no earlier than this many milliseconds after it is added.
     */
    public Params a(long delayMs) {
        this.delayMs = delayMs;
        return this;
    }

    /**
     * The job runs only while a network connection is up.
     */
    public Params a() {
        this.requiresNetwork = true;
        return this;
    }

    /**
     * Jobs of the same group run one at a time, in the order the queue picks them.
     */
    public Params a(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Marks the job as one to keep. The stand-in keeps every job in memory only, so the flag is
     * held but changes nothing.
     */
    public Params b() {
        this.persistent = true;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getDelayMs() {
        return delayMs;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isRequiresNetwork() {
        return requiresNetwork;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
