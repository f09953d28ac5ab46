// Stand-in for the job queue library: i_2 is the short name under which JobFactory names a queued
// job. Job is its only subclass, so every i_2 handed to the JobManager is a Job.
package com.birbit.android.jobqueue;

public abstract class i_2 {

    /**
     * Package-private, so that no class outside the job queue can be an i_2 without being a Job.
     */
    i_2() {
    }
}
