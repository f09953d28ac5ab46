// Stand-in for the job queue library's clock, named j.b by a code shrinker: a() is the current
// time in nanoseconds, on a scale that only differences are taken from (as System.nanoTime).
package com.birbit.android.jobqueue.j;

public interface b {
    long a();
}
