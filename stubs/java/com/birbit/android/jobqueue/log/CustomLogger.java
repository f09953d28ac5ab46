// Stand-in for the job queue library's CustomLogger: where the JobManager writes its log lines.
package com.birbit.android.jobqueue.log;

public interface CustomLogger {
    /**
     * When false, the JobManager skips its debug and verbose lines.
     */
    boolean isDebugEnabled();

    /**
     * Error without a throwable.
     */
    void c(String message, Object... args);

    /**
     * Debug line.
     */
    void a(String text, Object... args);

    /**
     * Verbose line.
     */
    void b(String text, Object... args);

    /**
     * Error with its throwable.
     */
    void e(Throwable throwable, String message, Object... args);
}
