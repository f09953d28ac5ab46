// Stand-in for the job queue library's scheduling request, named scheduling.b by a code shrinker:
// one request to a scheduler, with its id, delay, network need and optional deadline.
package com.birbit.android.jobqueue.scheduling;

public class b {
    private final String uuid;
    private final int networkStatus;
    private long delayInMs;
    private Long overrideDeadlineInMs;

    /**
     * @param networkStatus the kind of network the work needs; requests of different kinds are
     *                      never merged
     * @param overrideDeadlineInMs null for no deadline
     */
    public b(String uuid, int networkStatus, long delayInMs, Long overrideDeadlineInMs) {
        this.uuid = uuid;
        this.networkStatus = networkStatus;
        this.delayInMs = delayInMs;
        this.overrideDeadlineInMs = overrideDeadlineInMs;
    }

    /**
     * The request's id.
     */
    public String a() {
        return uuid;
    }

    /**
     * Delay before the work may start, in milliseconds.
     */
    public long b() {
        return delayInMs;
    }

    public int c() {
        return networkStatus;
    }

    /**
     * Deadline in milliseconds from now, or null for none.
     */
    public Long d() {
        return overrideDeadlineInMs;
    }

    /**
     * Sets the delay (a primitive long; a Long sets the deadline).
     */
    public void a(long delayInMs) {
        this.delayInMs = delayInMs;
    }

    /**
     * Sets the deadline (a Long; a primitive long sets the delay).
     */
    public void a(Long overrideDeadlineInMs) {
        this.overrideDeadlineInMs = overrideDeadlineInMs;
    }

    @Override
    public String toString() {
        return "b{uuid=" + uuid + ", network=" + networkStatus + ", delay=" + delayInMs
                + ", deadline=" + overrideDeadlineInMs + "}";
    }
}
