package biz.drarenor.iwc.bossattraction;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's set-up for the app's classes: Robolectric loads them instrumented, which leaves them
 * public as Android's runtime treats them (EventBus calls the app's anonymous listeners), except
 * the native DigiJNI classes, whose natives must stay native, and AppApplication, whose
 * System.loadLibrary Robolectric would otherwise pass over.
 */
public class AppTestRunner extends RobolectricTestRunner {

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
}
