package biz.drarenor.iwc.bossattraction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.core.restful.SessionStore;
import biz.drarenor.iwc.sqlsharedpreference.AndroidKeyStoreStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The host's set-up for the app's classes: Robolectric loads them instrumented, which leaves them
 * public as Android's runtime treats them (EventBus calls the app's anonymous listeners), except
 * the native DigiJNI classes, whose natives must stay native, and AppApplication, whose
 * System.loadLibrary Robolectric would otherwise pass over. Each test starts as a new process of
 * the app would: with the bus's main-thread deliveries running (the bus sends itself one message on
 * the main looper for what it queues there, and waits for it before it sends another; when an
 * earlier test ended before that message ran, Robolectric dropped it with the looper's queue, and no
 * event posted from a background thread would reach a main-thread listener again), with no token
 * refresh in flight (the one an earlier test started is answered on a main looper that Robolectric
 * has since dropped, so SessionStore would hold requests back), with none of an earlier test's
 * periods and company in SessionManager, which keeps them in memory only, and with the device's key
 * store (stubs/: AndroidKeyStoreStandIn) installed before the app starts.
 * A spinner's setSelection tells its listener once, after layout, as on Android (Robolectric's own
 * shadow would also call it at once, a second time).
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("biz.drarenor.iwc")
                .doNotInstrumentPackage("biz.drarenor.iwc.bossattraction.jni")
                .doNotInstrumentClass("biz.drarenor.iwc.bossattraction.AppApplication")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(AndroidKeyStoreStandIn.class).getMethod("install").invoke(null);
        Class<?> bus = sandbox.bootstrappedClass(EventBus.class);
        Object eventBus = field(bus, "defaultInstance").get(null);
        if (eventBus != null) {
            Object poster = field(bus, "mainThreadPoster").get(eventBus);
            Object queue = field(poster.getClass(), "queue").get(poster);
            Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            while (poll.invoke(queue) != null) {
            }
            field(poster.getClass(), "handlerActive").setBoolean(poster, false);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Class<?> store = sandbox.bootstrappedClass(SessionStore.class);
        Object instance = store.getMethod("getInstance").invoke(null);
        store.getMethod("setRefreshing", boolean.class).invoke(instance, false);
        field(sandbox.bootstrappedClass(SessionManager.class), "instance").set(null, null);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
