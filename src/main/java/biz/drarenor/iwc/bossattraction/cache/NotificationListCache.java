/*
 * Caches the notification list as JSON under one fixed key, RequestType.NOTIFICATION_LIST's name,
 * which getKey, getPrefixKey and getPartialKey all return. A non-null result is cast to
 * NotificationList and saved as Gson JSON, and a null result saves null under the key. loadValue
 * returns null when nothing is stored, otherwise it parses the stored value's toString() back into
 * a NotificationList.
 */
package biz.drarenor.iwc.bossattraction.cache;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.core.restful.external.notification.model.NotificationList;

public class NotificationListCache extends CachedTask implements CacheKey{

    private static final String notificationListKey=RequestType.NOTIFICATION_LIST.name();

    @Override
    protected void handleResult(Object o) {
        {
            storeValue((NotificationList) o);
        }
    }

    @Override
    public Object get() {
        return loadValue();
    }

    public void storeValue(NotificationList t){
        appCache.save(this, gson.toJson(t));
    }

    @Override
    protected void handleEmpty(){
        appCache.save(this, null);
    }

    public NotificationList loadValue(){
        Object json = appCache.load(this);
        if(json == null){
            return null;
        }
        return gson.fromJson(json.toString(), NotificationList.class);
    }

    @Override
    public String getKey(){
        return notificationListKey;
    }

    @Override
    public String getPrefixKey(){
        return notificationListKey;
    }
    @Override
    public String getPartialKey(){
        return notificationListKey;
    }
}
