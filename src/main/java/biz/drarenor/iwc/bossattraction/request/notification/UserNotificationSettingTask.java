/*
 * Names the single cache entry for notification category settings. The key has no segments beyond
 * the type name, so every instance shares one entry. The JsonCachedTask base decodes it as
 * CategorySettings.
 */
package biz.drarenor.iwc.bossattraction.request.notification;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.account3.CategorySettings;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserNotificationSettingTask extends JsonCachedTask<CategorySettings> {
    private static final String typeKey = RequestType.UserNotificationSetting.name();

    @Override
    public String getKey() {
        // No per-user or per-request fields exist, so this key is the same on every call.
        return CacheKeys.cacheKey(typeKey);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeKey);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<CategorySettings>() {}.getType();
    }

}
