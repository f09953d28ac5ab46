/*
 * Checks that a CrashReportJob added to the app's job module ends up as exactly one FlurryAgent
 * error, using the errors FlurryAgent records (getErrors, cleared by reset) as the outcome. Each
 * test queues a job, then polls until the expected number of errors appears or five seconds pass.
 * The second test uses a throwable whose first stack-trace read throws, so the job must fail once,
 * be run again from the queue, and report only on that second run.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.bossattraction.appmanager.crashreport.CrashReportJob;

import com.flurry.android.FlurryAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/**
 * A crash report queued as the app's crash handler queues it: on the JobModule that AppApplication
 * registers.
 */
@RunWith(AppTestRunner.class)
public class CrashReportJobTest {

    private JobModule jobModule;

    @Before
    public void setUp() {
        // Clears errors recorded by earlier tests; awaitErrors counts the whole list and would
        // otherwise return early or see too many.
        FlurryAgent.reset();
        jobModule = AppManager.getJobModule();
    }

    @Test
    public void queuedCrashIsReportedWithItsNameAndOneFramePerLine() throws Exception {
        IllegalStateException crash = new IllegalStateException("boom");

        jobModule.addJob(new CrashReportJob(crash));

        List<FlurryAgent.Error> errors = awaitErrors(1);
        // The error id is the throwable's simple class name, not its message.
        assertEquals("IllegalStateException", errors.get(0).errorId);
        StackTraceElement[] frames = crash.getStackTrace();
        // The message carries one line per stack frame joined by newlines, so its line count
        // equals the frame count and the first line is the top frame's toString.
        String[] lines = errors.get(0).message.split("\n");
        assertEquals(frames.length, lines.length);
        assertEquals(frames[0].toString(), lines[0]);
        // assertSame: the very throwable that was queued is passed on.
        assertSame(crash, errors.get(0).throwable);
    }

    @Test
    public void reportThatFailsOnceIsRunAgainAndSentOnce() throws Exception {
        FlakyCrash crash = new FlakyCrash();

        jobModule.addJob(new CrashReportJob(crash));

        List<FlurryAgent.Error> errors = awaitErrors(1);
        assertEquals("FlakyCrash", errors.get(0).errorId);
        // Two reads: the first threw during the job's first run, the second came from the rerun
        // that sent the report.
        assertEquals(2, crash.traceReads);
        // No further run: the queue empties and nothing else is reported.
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to five seconds for the job manager to hold no jobs; a third run would have
        // shown up below as a second error.
        while (jobModule.jobManager.count() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(0, jobModule.jobManager.count());
        assertEquals(1, FlurryAgent.getErrors().size());
    }

    /** A crash whose stack trace cannot be read the first time. */
    private static class FlakyCrash extends RuntimeException {
        volatile int traceReads;

        @Override
        public StackTraceElement[] getStackTrace() {
            // Post-increment: the first call sees 0, throws and leaves the count at 1; every later
            // call returns the real trace and raises the count again.
            if (traceReads++ == 0) {
                throw new IllegalStateException("stack trace not ready");
            }
            return super.getStackTrace();
        }
    }

    private static List<FlurryAgent.Error> awaitErrors(int count) throws InterruptedException {
        // Polls every 10 ms for at most five seconds, stopping as soon as enough errors are
        // recorded.
        long deadline = System.currentTimeMillis() + 5000;
        while (FlurryAgent.getErrors().size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        List<FlurryAgent.Error> errors = FlurryAgent.getErrors();
        // Fails both when too few errors arrived in time and when more arrived than expected.
        assertEquals(count, errors.size());
        return errors;
    }
}
