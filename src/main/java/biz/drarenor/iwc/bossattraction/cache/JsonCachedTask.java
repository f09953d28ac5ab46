package biz.drarenor.iwc.bossattraction.cache;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;

import java.lang.reflect.Type;

/**
 * 实现用于储存在文件系统中的物件，物件被储存为 json 格式。
 */
public abstract class JsonCachedTask<T> extends CachedTask<T> implements CacheKey {

    /**
     * The value is stored as JSON; it is read back with the subclass's declared type.
     */
    @Override
    protected void handleResult(T o) {
        storeValue(o);
    }

    @Override
    public T get() {
        return loadValue();
    }

    public void storeValue(T t){
        appCache.save(this, gson.toJson(t));
    }

    /**
     * An empty result removes the entry, so a later load returns null rather than stale data.
     */
    @Override
    protected void handleEmpty(){
        appCache.remove(this);
    }

    protected abstract Type getValueType();

    /**
     * Returns null when nothing is stored; otherwise the JSON is parsed with the subclass's
     * declared type.
     */
    public T loadValue(){
        Object json = appCache.load(this);
        if(json == null){
            return null;
        }
        // String.valueOf also accepts a non-String cache value by using its toString form.
        return gson.fromJson(String.valueOf(json), getValueType());
    }
}
