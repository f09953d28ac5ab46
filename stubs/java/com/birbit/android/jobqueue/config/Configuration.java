// Stand-in for the job queue library's Configuration and its Builder: the context, logger and
// consumer thread settings a JobManager is built with.
package com.birbit.android.jobqueue.config;

import android.content.Context;
import android.util.Log;

import com.birbit.android.jobqueue.log.CustomLogger;

public class Configuration {
    private final Context context;
    private final CustomLogger logger;
    private final int minConsumerCount;
    private final int maxConsumerCount;
    private final int loadFactor;
    private final int consumerKeepAliveSeconds;

    private Configuration(Builder builder) {
        context = builder.context;
        logger = builder.logger != null ? builder.logger : new LogcatLogger();
        minConsumerCount = builder.minConsumerCount;
        maxConsumerCount = Math.max(builder.minConsumerCount, builder.maxConsumerCount);
        loadFactor = builder.loadFactor;
        consumerKeepAliveSeconds = builder.consumerKeepAliveSeconds;
    }

    public Context getContext() {
        return context;
    }

    public CustomLogger getLogger() {
        return logger;
    }

    public int getMinConsumerCount() {
        return minConsumerCount;
    }

    public int getMaxConsumerCount() {
        return maxConsumerCount;
    }

    /**
     * Ready jobs per consumer thread before another thread is started.
     */
    public int getLoadFactor() {
        return loadFactor;
    }

    /**
     * How long a consumer thread above the minimum waits idle before it ends.
     */
    public int getConsumerKeepAliveSeconds() {
        return consumerKeepAliveSeconds;
    }

    public static final class Builder {
        private final Context context;
        private CustomLogger logger;
        private int minConsumerCount = 0;
        private int maxConsumerCount = 5;
        private int loadFactor = 3;
        private int consumerKeepAliveSeconds = 15;

        public Builder(Context context) {
            // A null context is kept as null here, and the JobManager then treats the network as
            // always up. The library's Builder calls getApplicationContext on it and so throws.
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder customLogger(CustomLogger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * Consumer threads kept even when idle.
         */
        public Builder c(int minConsumerCount) {
            this.minConsumerCount = Math.max(0, minConsumerCount);
            return this;
        }

        /**
         * Most consumer threads at a time.
         */
        public Builder b(int maxConsumerCount) {
            this.maxConsumerCount = Math.max(1, maxConsumerCount);
            return this;
        }

        /**
         * Ready jobs per consumer thread before another one is started.
         */
        public Builder d(int loadFactor) {
            this.loadFactor = Math.max(1, loadFactor);
            return this;
        }

        /**
         * Seconds an idle consumer thread above the minimum waits before it ends.
         */
        public Builder a(int keepAliveSeconds) {
            this.consumerKeepAliveSeconds = Math.max(0, keepAliveSeconds);
            return this;
        }

        public Configuration a() {
            return new Configuration(this);
        }
    }

    /**
     * Used when no custom logger is given: writes to logcat.
     */
    private static class LogcatLogger implements CustomLogger {
        private static final String TAG = "JobManager";

        @Override
        public boolean isDebugEnabled() {
            return Log.isLoggable(TAG, Log.DEBUG);
        }

        @Override
        public void c(String message, Object... args) {
            Log.e(TAG, String.format(message, args));
        }

        @Override
        public void a(String text, Object... args) {
            Log.d(TAG, String.format(text, args));
        }

        @Override
        public void b(String text, Object... args) {
            Log.v(TAG, String.format(text, args));
        }

        @Override
        public void e(Throwable throwable, String message, Object... args) {
            Log.e(TAG, String.format(message, args), throwable);
        }
    }
}
