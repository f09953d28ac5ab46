/*
 * Keeps the profile's group list in the app's SharedPreferences rather than CacheStore:
 * handleResult writes the list as JSON under a fixed key, get reads and decodes it as
 * List<GroupEntity>, and handleEmpty removes that key.
 */
package biz.drarenor.iwc.bossattraction.cache.group;

import android.content.SharedPreferences;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.JsonUtil;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProfileGroupListCache extends CachedTask{
    private static final String cacheKey = RequestType.PROFILE_GROUP_LIST.name();

    @Override
    protected void handleResult(Object obj) {
        // The raw List cast is unchecked, so element types are not verified here; a non-List
        // result throws ClassCastException.
        List<GroupEntity> result = (List)obj;

        storeProfileGroups(result);
    }

    @Override
    public Object get() {
        return loadProfileGroups();
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(cacheKey);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(cacheKey);
    }

    /**
     * Private because the class does not implement CacheKey; load, store and handleEmpty all use
     * it, so they touch one preference entry.
     */
    private String buildKey() {
        return CacheKeys.cacheKey(cacheKey);
    }

    public List<GroupEntity> loadProfileGroups() {
        SharedPreferences sharedPreferences = AppManager.getSharedPreferenceModule().getSharedPreferences();
        String gson = sharedPreferences.getString(buildKey(), "");
        // The anonymous TypeToken keeps the generic List<GroupEntity> type, which a plain class
        // literal would lose to erasure.
        return JsonUtil.fromJson(gson, new TypeToken<List<GroupEntity>>(){}.getType());
    }

    public void storeProfileGroups(List<GroupEntity> profileGroups) {
        SharedPreferences sharedPreferences = AppManager.getSharedPreferenceModule().getSharedPreferences();
        // commit writes synchronously, and its boolean result is ignored.
        sharedPreferences.edit().putString(buildKey(), JsonUtil.toJson(profileGroups)).commit();
    }

    @Override
    protected void handleEmpty() {
        SharedPreferences sharedPreferences = AppManager.getSharedPreferenceModule().getSharedPreferences();
        sharedPreferences.edit().remove(buildKey()).commit();
    }
}
