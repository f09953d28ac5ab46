/*
 * Wraps another scheduler of the same base type and keeps a list of requests it has passed on,
 * with their rounded start and deadline times in nanoseconds based on clock.a(). Each new request
 * is checked against that list under the list's lock. Jobs the delegate reports back rebuild the
 * list before they are forwarded. Clearing all requests, or replacing one, drops the matching
 * entries before the delegate is called.
 */
package com.birbit.android.jobqueue;

import android.content.Context;

import com.birbit.android.jobqueue.j.b;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A scheduler that throttles the requests it passes on to a delegate scheduler.
 * <p>
 * A request is dropped when an already scheduled request of the same kind starts (and, if both
 * have a deadline, ends) within one window after it. Otherwise its delay and deadline are rounded
 * up to the next multiple of {@link #windowMillis} before it is passed to the delegate.
 */
public class a_2 extends com.birbit.android.jobqueue.scheduling.a_2 {

    /**
     * 900000 ms, that is 15 minutes.
     */
    public static final long DEFAULT_WINDOW = TimeUnit.SECONDS.toMillis(15 * 60);

    /**
     * Recorded requests; every access synchronizes on the list itself.
     */
    private final List<ScheduleEntry> entries = new ArrayList<ScheduleEntry>();
    private final com.birbit.android.jobqueue.scheduling.a_2 delegate;
    private final b clock;
    final long windowMillis;
    /**
     * Kept in nanoseconds because entry times are compared in that unit.
     */
    final long windowNanos;

    public a_2(com.birbit.android.jobqueue.scheduling.a_2 delegate, b clock, long windowMillis) {
        this.delegate = delegate;
        this.clock = clock;
        this.windowMillis = windowMillis;
        windowNanos = TimeUnit.MILLISECONDS.toNanos(windowMillis);
    }

    public a_2(com.birbit.android.jobqueue.scheduling.a_2 delegate, b clock) {
        this(delegate, clock, DEFAULT_WINDOW);
    }
    @Override
    public void a(Context context, com.birbit.android.jobqueue.scheduling.a_2.a_3 callback) {
        super.a(context, callback);
        // The delegate gets a wrapping callback, so reported jobs rebuild the entries before they
        // are forwarded; a null or empty list leaves the entries as they are.
        delegate.a(context, new com.birbit.android.jobqueue.scheduling.a_2.a_3() {
            @Override
            public void a(int count, List<com.birbit.android.jobqueue.scheduling.b> newJobs) {
                if (newJobs != null && newJobs.size() > 0) {
                    synchronized (entries) {
                        entries.clear();
                        for (com.birbit.android.jobqueue.scheduling.b job : newJobs) {
                            // Jobs that conflict with ones earlier in the list are not recorded,
                            // yet the whole list is still forwarded below.
                            tryScheduleEntry(job);
                        }
                    }
                }
                a_2.this.a(count, newJobs);
            }
        });
    }

    private void removeEntriesFor(com.birbit.android.jobqueue.scheduling.b jobSchedule) {
        synchronized (entries) {
            // Runs backwards so that removing by index does not skip the element after each
            // removed one.
            for (int i = entries.size() - 1; i >= 0; i --) {
                ScheduleEntry entry = entries.get(i);
                if (entry.job.a().equals(jobSchedule.a())) {
                    entries.remove(i);
                }
            }
        }
    }

    private boolean tryScheduleEntry(com.birbit.android.jobqueue.scheduling.b jobSchedule) {
        final long now = clock.a();
        // The b() delay is treated as milliseconds and turned into an absolute nanosecond time
        // from now.
        final long startTime = now + TimeUnit.MILLISECONDS.toNanos(jobSchedule.b());
        Long _deadTime = jobSchedule.d();
        final Long deadTime = _deadTime == null ? null : now +
                TimeUnit.MILLISECONDS.toNanos(jobSchedule.d());
        Long finalStartTime = null;
        Long finalDeadTime = null;
        synchronized (entries) {
            for (ScheduleEntry entry : entries) {
                // Compares the unrounded times of the new request with the rounded times stored
                // for earlier ones.
                if (conflictsWith(entry, jobSchedule, startTime, deadTime)) {
                    return false;
                }
            }
            // no conflict, add it to the list
            final long newStartWindow = (1 + jobSchedule.b() / windowMillis) *
                    windowMillis;
            // E.g. with a 900000 ms window, delays 0 and 60000 both become 900000, while 900000
            // becomes 1800000, because an exact multiple still moves up one window.
            finalStartTime = newStartWindow;
            jobSchedule.a(newStartWindow);
            if (jobSchedule.d() != null) {
                final long newEndWindow = (1 + jobSchedule.d() / windowMillis) *
                        windowMillis;
                finalDeadTime = newEndWindow;
                jobSchedule.a(finalDeadTime);
            }

            entries.add(new ScheduleEntry(
                    now + TimeUnit.MILLISECONDS.toNanos(finalStartTime),
                    (finalDeadTime == null ? null : now +
                            TimeUnit.MILLISECONDS.toNanos(finalDeadTime)), jobSchedule));
            return true;
        }
    }

    private boolean conflictsWith(ScheduleEntry entry, com.birbit.android.jobqueue.scheduling.b jobSchedule,
                                  long startTime, Long deadTime) {
        // Requests whose c() values differ never conflict.
        if (entry.job.c() != jobSchedule.c()) {
            return false;
        }
        // With a deadline, a request can only conflict with an entry whose deadline ends 1 ns to
        // one window after its own; without one, it can only conflict with entries that have none.
        if (deadTime != null) {
            if (entry.endNanos == null) {
                return false;
            } else {
                // both have dead times, check
                long diff = entry.endNanos - deadTime;
                if (diff < 1 || diff > windowNanos) {
                    return false; // dead times do not overlap
                }
            }
        } else if (entry.endNanos != null) {
            return false;
        }
        // now check for schedule times
        long diff = entry.startNanos - startTime;
        // E.g. an entry stored at t=0 with a 60 s delay starts at 900 s. A request at t=100 s with
        // a 60 s delay starts at 160 s; the diff of 740 s is within 900 s, so it is dropped. Equal
        // starts give a diff of 0 and do not conflict.
        return diff > 0 && diff <= windowNanos; // schedule times overlap
    }

    @Override
    public void a(com.birbit.android.jobqueue.scheduling.b jobSchedule) {
        // Only requests that were not dropped reach the delegate.
        if (tryScheduleEntry(jobSchedule)) {
            delegate.a(jobSchedule);
        }
    }

    @Override
    public void a(com.birbit.android.jobqueue.scheduling.b jobSchedule, boolean shouldReplaceExisting) {
        // Entries matched by a() go first, so the re-add below is checked only against the
        // remaining entries.
        removeEntriesFor(jobSchedule);
        delegate.a(jobSchedule, false);
        if (shouldReplaceExisting) {
            a(jobSchedule);
        }
    }

    @Override
    public void a() {
        // Local entries are cleared before the delegate is told.
        synchronized (entries) {
            entries.clear();
        }
        delegate.a();
    }

    private static class ScheduleEntry {
        final long startNanos;
        // only non-null if there is a deadline
        final Long endNanos;

        final com.birbit.android.jobqueue.scheduling.b job;

        public ScheduleEntry(long startNanos, Long endNanos, com.birbit.android.jobqueue.scheduling.b job) {
            this.startNanos = startNanos;
            this.endNanos = endNanos;
            this.job = job;
        }
    }
}
