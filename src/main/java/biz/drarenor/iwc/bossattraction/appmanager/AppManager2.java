/*
 * Lazily created singleton that receives ValueHolder events from EventBus on a background thread
 * and routes each one to a request handler. An event is routed only when it is a FlaggedResult
 * whose value is a RequestType with a non-null response class, and that class selects the handler.
 * Handlers live in a shared concurrent map with one instance per class; each is built on first use
 * and reused for every later event of that type.
 */
package biz.drarenor.iwc.bossattraction.appmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.dispatcher.api.BackgroundEventListener;

public class AppManager2 implements AppModule, BackgroundEventListener<ValueHolder> {
    private static AppManager2 instance;
    /**
     * Keyed by handler class and starts empty; getHandler fills it on demand.
     */
    private Map<Class<? extends BaseRequestHandler>, BaseRequestHandler> handlers = new ConcurrentHashMap<>();

    private AppManager2() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops a thread that waited on the lock from building a second instance.
     */
    public static AppManager2 getInstance() {
        if (instance == null) {
            synchronized (AppManager2.class) {
                if (instance == null) {
                    instance = new AppManager2();
                }
            }
        }
        return instance;
    }

    @Override
    public void setManager(ModuleHost moduleHost) {
        // do nothing
    }

    @Override
    public ModuleType getType() {
        return ModuleType.WebService;
    }

    @Override
    public void onEvent(String message) {
        // do nothing
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    @Override
    public void onEventReceived(ValueHolder event) {
        dispatchEvent(event);
    }

    /**
     * Events that fail either type test are dropped without any effect.
     */
    private void dispatchEvent(ValueHolder event) {
        Object valueDetail = event.getValue();
        if (valueDetail instanceof RequestType &&
                event instanceof FlaggedResult) {
            // Dispatch event to corresponding request handler
            dispatchToHandler((RequestType) valueDetail, (FlaggedResult) event);
        }
    }

    private void dispatchToHandler(RequestType requestType, FlaggedResult event) {
        Class responseClass = requestType.getResponseClass();
        if (responseClass == null) {
            // Requests without a handler class are not dispatched.
            return;
        }
        getHandler(responseClass).onReceiveEvent(event);
    }

    /**
     * The class needs an accessible no-argument constructor, since newInstance is what builds it
     * on a cache miss.
     */
    public <T extends BaseRequestHandler> T getHandler(Class<T> clazz) {
        BaseRequestHandler handler = handlers.get(clazz);
        if (handler == null) {
            try {
                handler = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            handlers.put(clazz, handler);
        }
        //noinspection unchecked
        return (T) handler;
    }
}
