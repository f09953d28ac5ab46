/*
 * Checks an EventBus-backed EventDispatcher. A MAIN-mode listener gets an event posted from a
 * worker thread only once the main looper runs, and receives it on the main thread. A
 * BACKGROUND-mode listener gets an event posted from the main thread on some other thread.
 * Registering the same listener twice still delivers once, and unregister stops delivery. All
 * listeners handle only Ping. Those added to registered are removed after each test, and the third
 * test removes its own.
 */
package biz.drarenor.iwc.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;
import biz.drarenor.iwc.dispatcher.api.EventListener;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import biz.drarenor.iwc.bossattraction.AppTestRunner;
import org.robolectric.annotation.Config;

/**
 * Listeners written as the screens and managers write them: an anonymous or private
 * MainEventListener or BackgroundEventListener whose onEventReceived carries the matching
 * @Subscribe. Android lets EventBus call a public method of such a class; the JVM refuses it
 * (IllegalAccessException) unless Robolectric instruments the package, which makes its classes
 * public, as AppTestRunner does.
 */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class EventDispatcherTest {

    /** An event type of this test only, so listeners of other tests on the shared bus don't see it. */
    public static class Ping {
        /**
         * The text the listener records, used to tell the posted events apart.
         */
        final String text;

        Ping(String text) {
            this.text = text;
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets its own dispatcher object.
     */
    private final EventDispatcher<Ping> dispatcher = new EventDispatcher<>(EventDispatcher.DispatcherType.EventBus);
    /**
     * Listeners are recorded here so that unregisterAll removes them even when an assert fails
     * partway through a test.
     */
    private final List<EventListener<Ping>> registered = new ArrayList<>();

    @After
    public void unregisterAll() {
        for (EventListener<Ping> listener : registered) {
            dispatcher.unregister(listener);
        }
    }

    private static class MainRecorder implements MainEventListener<Ping> {
        /**
         * Filled only when the main looper is idled, on the thread that idles it.
         */
        final List<String> texts = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(Ping event) {
            texts.add(event.text);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void mainListenerGetsEventsPostedFromAnotherThreadOnTheMainThread() throws Exception {
        MainRecorder listener = new MainRecorder();
        dispatcher.register(listener);
        registered.add(listener);

        // The worker posts and ends. join waits for the post itself, not for delivery.
        Thread poster = new Thread(() -> dispatcher.post(new Ping("from worker")));
        poster.start();
        poster.join(5000);
        // MAIN mode queues delivery on the main looper, so nothing has arrived until that looper
        // is idled.
        assertTrue("not delivered before the main looper runs", listener.texts.isEmpty());

        // Delivery happens here, when the queued main-thread work runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, listener.texts.size());
        assertEquals("from worker", listener.texts.get(0));
        // Proves the call ran on the main looper's thread and not on the worker that posted.
        assertSame(Looper.getMainLooper().getThread(), listener.threads.get(0));
    }

    @Test
    public void backgroundListenerGetsEventsPostedOnTheMainThreadOffIt() throws Exception {
        final CountDownLatch received = new CountDownLatch(1);
        // A one-element array lets the anonymous listener hand back the thread it ran on.
        final Thread[] receivedOn = new Thread[1];
        // An anonymous listener, the case the class comment describes.
        BackgroundEventListener<Ping> listener = new BackgroundEventListener<Ping>() {
            @Subscribe(threadMode = ThreadMode.BACKGROUND)
            @Override
            public void onEventReceived(Ping event) {
                receivedOn[0] = Thread.currentThread();
                received.countDown();
            }
        };
        dispatcher.register(listener);
        registered.add(listener);

        // The test runs on the main looper's thread, and EventBus's BACKGROUND mode moves delivery
        // of a post made from the main thread to a background thread.
        dispatcher.post(new Ping("from main"));

        // Returning from the latch also makes the write to receivedOn visible here, since
        // countDown happens-before a successful await.
        assertTrue(received.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), receivedOn[0]);
    }

    @Test
    public void registeringTwiceDeliversOnceAndUnregisterStopsDelivery() {
        MainRecorder listener = new MainRecorder();
        dispatcher.register(listener);
        // The second register must neither throw nor add a second subscription; the single
        // recorded text below shows it added none.
        dispatcher.register(listener);
        assertTrue(dispatcher.isRegistered(listener));

        dispatcher.post(new Ping("one"));
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered between the two posts, so "two" is never delivered, even after idling.
        dispatcher.unregister(listener);
        dispatcher.post(new Ping("two"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, listener.texts.size());
        assertEquals("one", listener.texts.get(0));
    }
}
