/*
 * Counts the results of a batch of operations and reports the success and failure totals to the
 * callback once the expected number has been recorded; reset starts a new batch.
 */
package biz.drarenor.iwc.bossattraction.controller.home;

public class ResultCounter {

    public interface ResultCallback {
        public void onCounted(int successCount, int failureCount);
    }

    private int failureCount;
    private int remaining;
    private int successCount;
    private ResultCallback callback;

    public ResultCounter(ResultCallback callback, int total) {
        this.callback = callback;
        this.remaining = total;
    }

    public void reset(int total) {
        this.remaining = total;
        this.successCount = 0;
        this.failureCount = 0;
    }

    public synchronized void record(boolean success) {
        remaining -= 1;
        if (success) {
            successCount += 1;
        } else {
            failureCount += 1;
        }
        // Example: with a total of 3, records of true, false, true call onCounted(2, 1) on the
        // third record.
        if (remaining <= 0) {
            notifyResult();
        }
    }

    public void notifyResult() {
        callback.onCounted(successCount, failureCount);
    }
}
