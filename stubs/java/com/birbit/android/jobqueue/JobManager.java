// Stand-in for the job queue library's JobManager: holds added jobs in memory and runs them on its
// own consumer threads, highest priority first (equal priorities in the order added), after their
// delay, one at a time per group, and only while the network is up for jobs that ask for it. A
// failed run is retried or the job cancelled as its RetryConstraint says.
package com.birbit.android.jobqueue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Every job, persistent or not, lives only in the pending list and is gone when the process ends,
 * unlike the library, which stores persistent jobs in a SQLite-backed queue.
 */
public class JobManager {
    /**
     * How often a job that waits only for the network looks at it again.
     */
    static final long NETWORK_RECHECK_MS = 1000;

    private final Configuration config;
    private final CustomLogger log;
    private final Object lock = new Object();
    private final List<Holder> pending = new ArrayList<Holder>();
    private final Set<String> runningGroups = new HashSet<String>();
    private int running;
    private int consumers;
    private int idleConsumers;
    private int threadNumber;
    private long insertionOrder;

    public JobManager(Configuration config) {
        this.config = config;
        this.log = config.getLogger();
        synchronized (lock) {
            while (consumers < config.getMinConsumerCount()) {
                startConsumer();
            }
        }
    }

    /**
     * Adds a job: onAdded runs here, on the caller's thread, and the job is then queued.
     */
    public void a(Job job) {
        if (job == null) {
            throw new NullPointerException("job");
        }
        Params params = job.getParams();
        Holder holder = new Holder(job, params.priority,
                System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(Math.max(0, params.delayMs)));
        try {
            job.onAdded();
        } catch (Throwable t) {
            log.e(t, "onAdded of %s failed", job.getClass().getSimpleName());
        }
        synchronized (lock) {
            holder.order = insertionOrder++;
            pending.add(holder);
            if (log.isDebugEnabled()) {
                log.a("added %s, priority %d, delay %d ms", job.getClass().getSimpleName(), params.priority, params.delayMs);
            }
            lock.notifyAll();
            if (idleConsumers == 0 && consumers < config.getMaxConsumerCount()
                    && (consumers == 0 || pending.size() + running > consumers * config.getLoadFactor())) {
                startConsumer();
            }
        }
    }

    /**
     * Jobs that are waiting or running.
     */
    public int count() {
        synchronized (lock) {
            return pending.size() + running;
        }
    }

    private void startConsumer() {
        consumers++;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                consume();
            }
        }, "jobqueue-consumer-" + (++threadNumber));
        thread.setDaemon(true);
        thread.start();
    }

    private void consume() {
        final long keepAliveNanos = TimeUnit.SECONDS.toNanos(config.getConsumerKeepAliveSeconds());
        long idleSince = System.nanoTime();
        while (true) {
            Holder holder;
            synchronized (lock) {
                long now = System.nanoTime();
                holder = nextReady(now);
                if (holder == null) {
                    boolean mayEnd = consumers > config.getMinConsumerCount();
                    if (mayEnd && now - idleSince >= keepAliveNanos) {
                        consumers--;
                        return;
                    }
                    long waitNanos = waitNanos(now);
                    if (mayEnd) {
                        long left = keepAliveNanos - (now - idleSince);
                        waitNanos = waitNanos == 0 ? left : Math.min(waitNanos, left);
                    }
                    idleConsumers++;
                    try {
                        // wait(0) waits until notified.
                        lock.wait(waitNanos == 0 ? 0 : Math.max(1, TimeUnit.NANOSECONDS.toMillis(waitNanos)));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        consumers--;
                        return;
                    } finally {
                        idleConsumers--;
                    }
                    continue;
                }
                pending.remove(holder);
                running++;
                if (holder.groupId != null) {
                    runningGroups.add(holder.groupId);
                }
            }
            run(holder);
            synchronized (lock) {
                running--;
                if (holder.groupId != null) {
                    runningGroups.remove(holder.groupId);
                }
                lock.notifyAll();
            }
            idleSince = System.nanoTime();
        }
    }

    /**
     * The waiting job to run now, or null. Called with the lock held.
     */
    private Holder nextReady(long now) {
        Holder best = null;
        Boolean networkUp = null;
        for (Holder holder : pending) {
            if (holder.runAtNanos > now || (holder.groupId != null && runningGroups.contains(holder.groupId))) {
                continue;
            }
            if (best != null && (holder.priority < best.priority
                    || (holder.priority == best.priority && holder.order > best.order))) {
                continue;
            }
            if (holder.requiresNetwork) {
                if (networkUp == null) {
                    networkUp = isNetworkUp();
                }
                if (!networkUp) {
                    continue;
                }
            }
            best = holder;
        }
        return best;
    }

    /**
     * How long an idle consumer waits before it looks again, 0 for until notified. Called with the
     * lock held, after nextReady found nothing.
     */
    private long waitNanos(long now) {
        long wait = 0;
        for (Holder holder : pending) {
            long until;
            if (holder.runAtNanos > now) {
                until = holder.runAtNanos - now;
            } else if (holder.groupId != null && runningGroups.contains(holder.groupId)) {
                // The group's running job notifies when it ends.
                continue;
            } else {
                // A job that waits only for the network is looked at again every
                // NETWORK_RECHECK_MS, because this stub polls the ConnectivityManager, whereas the
                // library's network utility listens for connectivity change broadcasts and wakes
                // the queue on them.
                until = TimeUnit.MILLISECONDS.toNanos(NETWORK_RECHECK_MS);
            }
            wait = wait == 0 ? until : Math.min(wait, until);
        }
        return wait;
    }

    private boolean isNetworkUp() {
        Context context = config.getContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void run(Holder holder) {
        Job job = holder.job;
        String name = job.getClass().getSimpleName();
        holder.runCount++;
        int limit = job.getRetryLimit();
        try {
            if (log.isDebugEnabled()) {
                log.a("running %s, run %d of %d", name, holder.runCount, limit);
            }
            job.onRun();
            if (log.isDebugEnabled()) {
                log.b("%s done", name);
            }
            return;
        } catch (Throwable t) {
            log.e(t, "%s failed on run %d", name, holder.runCount);
            if (holder.runCount >= limit) {
                cancel(holder, Job.CANCEL_REASON_REACHED_RETRY_LIMIT, t);
                return;
            }
            RetryConstraint constraint;
            try {
                constraint = job.shouldReRunOnThrowable(t, holder.runCount, limit);
            } catch (Throwable inner) {
                log.e(inner, "shouldReRunOnThrowable of %s failed", name);
                constraint = RetryConstraint.CANCEL;
            }
            if (constraint == null) {
                constraint = RetryConstraint.RETRY;
            }
            if (!constraint.shouldRetry()) {
                cancel(holder, Job.CANCEL_REASON_CANCELLED_VIA_SHOULD_RE_RUN, t);
                return;
            }
            Long delay = constraint.getNewDelayInMs();
            holder.runAtNanos = System.nanoTime()
                    + (delay == null ? 0 : TimeUnit.MILLISECONDS.toNanos(Math.max(0, delay)));
            if (constraint.getNewPriority() != null) {
                holder.priority = constraint.getNewPriority();
            }
            synchronized (lock) {
                pending.add(holder);
            }
        }
    }

    private void cancel(Holder holder, int reason, Throwable throwable) {
        if (log.isDebugEnabled()) {
            log.a("cancelling %s, reason %d", holder.job.getClass().getSimpleName(), reason);
        }
        try {
            holder.job.onCancel(reason, throwable);
        } catch (Throwable t) {
            log.e(t, "onCancel of %s failed", holder.job.getClass().getSimpleName());
        }
    }

    private static class Holder {
        final Job job;
        final String groupId;
        final boolean requiresNetwork;
        int priority;
        long runAtNanos;
        long order;
        int runCount;

        Holder(Job job, int priority, long runAtNanos) {
            this.job = job;
            this.priority = priority;
            this.runAtNanos = runAtNanos;
            this.groupId = job.getParams().groupId;
            this.requiresNetwork = job.getParams().requiresNetwork;
        }
    }
}
