/*
 * Shows that HolderRegistry, EventHub, MainEventBus, EventBus, SharedHolderBus and
 * MobileAppAsyncApi all reach one shared holder: a listener registered through two of these names
 * is notified once per post whichever name and post method is used, and unregistering through yet
 * another name stops it. The listener is a greenrobot EventBus subscriber on the main thread, so
 * the test idles the Robolectric main looper before checking. The second test covers sticky
 * values: the latest post replaces the earlier one, and get, remove and removeSticky read or clear
 * it.
 */
package biz.drarenor.iwc.bossattraction.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import biz.drarenor.iwc.bossattraction.AppTestRunner;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The process-wide holder that AppApplication registers its request handlers on, reached by the
 * screens under several class and method names; the request/answer round trip through it is in
 * settings.ListSorterTest and cache.CachedTaskTest.
 */
@RunWith(AppTestRunner.class)
public class HolderRegistryTest {

    /** A value of this test only, so the app's own listeners pass it by. */
    private enum Mark { ONE, TWO, THREE, FOUR, FIVE, AFTER }

    /** Kept as a sticky value, as CustomerActualValueFragment keeps the signed customers. */
    public static class Picked extends ValueHolder<String> {
        Picked(String value) {
            super(value);
        }
    }

    /**
     * Collects only Mark values, in the order they arrive.
     */
    private final List<Object> received = new ArrayList<>();
    private final MainEventListener<ValueHolder> listener = new MainEventListener<ValueHolder>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventReceived(ValueHolder event) {
            // Values posted on the shared holder by the app's own code are ignored, so only this
            // test's posts are counted.
            if (event.getValue() instanceof Mark) {
                received.add(event.getValue());
            }
        }
    };

    @After
    public void tearDown() {
        // The holder is process-wide, so the listener and any sticky value must go before the next
        // test runs.
        HolderRegistry.getSharedHolder().unregister(listener);
        HolderRegistry.getSharedHolder().removeSticky(Picked.class);
    }

    @Test
    public void everyNameOfTheHolderPostsOnceToTheSameListeners() {
        // Registered twice under two names; the list below still holds each mark once, so the
        // second registration adds no second delivery.
        EventHub.getSharedHolder().registerListener(listener);
        MainEventBus.getInstance().registerListener(listener);
        assertTrue(SharedHolderBus.getSharedHolder().contains(listener));

        HolderRegistry.getSharedHolder().post(new ValueHolder<>(Mark.ONE));
        EventBus.getInstance().setValue(new ValueHolder<>(Mark.TWO));
        MainEventBus.getSharedHolder().postValue(new Event(Mark.THREE));
        MobileAppAsyncApi.getInstance().publish(new BusEvent<>(Mark.FOUR));
        SharedHolderBus.getInstance().submit(new ValueHolder<>(Mark.FIVE));
        // Delivery runs on the main thread, so nothing arrives until its looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Mark.ONE, Mark.TWO, Mark.THREE, Mark.FOUR, Mark.FIVE), received);

        EventHub.getInstance().unregisterListener(listener);
        // Unregistering under one name removes the listener for every name.
        assertFalse(HolderRegistry.getInstance().containsListener(listener));
        HolderRegistry.getSharedHolder().post(new ValueHolder<>(Mark.AFTER));
        shadowOf(Looper.getMainLooper()).idle();
        // Still five: AFTER was posted after unregistering and never arrived.
        assertEquals(5, received.size());
    }

    @Test
    public void stickyValueIsReadUntilRemovedAndTheLatestWins() {
        assertNull(HolderRegistry.getSharedHolder().get(Picked.class));
        Picked first = new Picked("first");
        Picked latest = new Picked("latest");
        HolderRegistry.getSharedHolder().postSticky(first);
        // The second sticky post of the same class replaces the first.
        HolderRegistry.getSharedHolder().postSticky(latest);

        assertSame(latest, EventHub.getSharedHolder().get(Picked.class));
        // remove returns the sticky value and clears it.
        assertSame(latest, HolderRegistry.getSharedHolder().remove(Picked.class));
        assertNull(HolderRegistry.getSharedHolder().get(Picked.class));
        // Nothing is left to remove, so removeSticky returns null.
        assertNull(HolderRegistry.getSharedHolder().removeSticky(Picked.class));
    }
}
