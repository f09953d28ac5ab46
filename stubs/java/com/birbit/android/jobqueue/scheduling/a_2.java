// Stand-in for the job queue library's scheduler base, named scheduling.a_2 by a code shrinker: a
// scheduler takes requests (scheduling.b), is told when their work ends, can drop them all, and
// reports to its callback (a_3) how many requests it holds and which.
package com.birbit.android.jobqueue.scheduling;

import android.content.Context;

import java.util.List;

public abstract class a_2 {
    private Context context;
    private a_3 callback;

    /**
     * Set up with a context and the callback that reports go to. Subclasses call this first.
     */
    public void a(Context context, a_3 callback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reports the requests this scheduler holds to its callback; nothing happens before set-up.
     */
    protected void a(int count, List<b> jobs) {
        if (callback != null) {
            callback.a(count, jobs);
        }
    }

    /**
     * Takes a request.
     */
    public abstract void a(b jobSchedule);

    /**
     * The request's work has ended; when reschedule is true it is wanted again.
     */
    public abstract void a(b jobSchedule, boolean reschedule);

    /**
     * Drops every request.
     */
    public abstract void a();

    public interface a_3 {
        void a(int count, List<b> jobs);
    }
}
