/*
 * Base for a cached load: subclasses turn a loaded value into a cache write, and the base class
 * forwards its lifecycle to the cache module. accept sends null to handleEmpty and anything else
 * to handleResult, then in both cases calls saveCache, which reports this task to
 * cacheStore.onSuccess. cancel reports onStart, and isDone returns whatever cacheStore.onFailure
 * answers for this task. Helpers give subclasses the device id and language code.
 */
package biz.drarenor.iwc.bossattraction.cache;

import biz.drarenor.iwc.bossattraction.AppApplication;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.cache.ResponseCache;
import biz.drarenor.iwc.bossattraction.request.callback.KeyProvider;
import biz.drarenor.iwc.bossattraction.request.callback.Listener;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.core.util.ViewUtils;

import com.google.gson.Gson;

/**
 * 实现基本的缓存串流
 *
 * @param <T> 要缓存的物件型别
 */
public abstract  class CachedTask<T> implements Loadable<T>, KeyProvider{

    protected Listener cacheStore;
    protected ResponseCache appCache;
    protected Gson gson;

    /**
     * cacheStore and appCache both come from AppManager.getCacheModule(), used through the
     * Listener and ResponseCache interfaces respectively.
     */
    public CachedTask(){
        cacheStore = AppManager.getCacheModule();
        appCache = AppManager.getCacheModule();
        gson = new Gson();
    }

    @Override
    public boolean isDone() {
        return cacheStore.onFailure(this);
    }

    @Override
    public void accept(T t) {
        if(t == null){
            handleEmpty();
        }else{
            handleResult(t);
        }
        saveCache();

    }

    public void saveCache(){
        cacheStore.onSuccess(this);
    }

    protected abstract void handleResult(T t);

    @Override
    public void cancel(){
        cacheStore.onStart(this);
    }

    protected String getDeviceId(){
        return ViewUtils.getDeviceId(AppApplication.getAppContext());
    }

    /**
     * The app's language code, for tasks whose cached value depends on the language.
     */
    protected String getLocale(){
        return ViewUtils.getLanguageCode(AppApplication.getAppContext());
    }

    protected abstract void handleEmpty();
}
