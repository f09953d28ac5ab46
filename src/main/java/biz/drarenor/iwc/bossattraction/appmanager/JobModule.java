/*
 * Owns one background job queue, configured at construction, and lets the rest of the app submit
 * jobs through addJob. It registers as the Job module but ignores its host and every broadcast
 * event. The queue's logger reports debug as enabled, yet every one of its output callbacks has an
 * empty body, so no log message is written anywhere.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import biz.drarenor.iwc.bossattraction.AppApplication;

public class JobModule implements AppModule {
    com.birbit.android.jobqueue.JobManager jobManager;

    public JobModule() {
        com.birbit.android.jobqueue.config.Configuration config = new com.birbit.android.jobqueue.config.Configuration
                .Builder(AppApplication.getAppContext())
                .customLogger(new com.birbit.android.jobqueue.log.CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }
                    @Override
                    public void c(String message, Object... args) {
                    }
                    @Override
                    public void a(String text, Object... args) {
                    }
                    @Override
                    public void b(String text, Object... args) {
                    }
                    @Override
                    public void e(Throwable throwable, String message, Object... args) {
                    }
                })
                .c(1)
                .b(3)
                .d(3)
                .a(120)
                .a();

        jobManager = new com.birbit.android.jobqueue.JobManager(config);
    }

    @Override
    public ModuleType getType() {
        return ModuleType.Job;
    }

    @Override
    public void setManager(ModuleHost manager) {
    }

    /**
     * Login, logout and other broadcasts do not affect queued jobs.
     */
    @Override
    public void onEvent(String eventName) {
    }

    public void addJob(com.birbit.android.jobqueue.Job job) {
        // A null job is ignored rather than passed to the queue.
        if (job == null)
            return;

        this.jobManager.a(job);
    }
}
