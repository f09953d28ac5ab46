/*
 * Caches a project's status lists by hand, as JSON in the inherited appCache, keyed by project id.
 * A result passed to handleResult is serialised and stored. handleEmpty removes the entry. get
 * reads it back through loadDetail. The full key uses cacheKey, and the prefix and partial keys
 * both use timeStampKey.
 */
package biz.drarenor.iwc.bossattraction.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusLists;

public class GroupProjectListTask extends CachedTask implements CacheKey {

    private static final String typeKey = RequestType.GROUP_PROJECT_LIST.name();

    private String projectId;

    @Override
    protected void handleResult(Object newData) {
        // The cast requires newData to be a ProjectStatusLists; any other type throws
        // ClassCastException.
        saveDetail((ProjectStatusLists) newData);
    }

    @Override
    public Object get() {
        return loadDetail();
    }

    public GroupProjectListTask(String projectId) {
        this.projectId = projectId;
    }

    public void saveDetail(ProjectStatusLists statusLists) {
        appCache.save(this, gson.toJson(statusLists));
    }

    @Override
    protected void handleEmpty() {
        // An empty result deletes the stored entry instead of keeping stale lists.
        appCache.remove(this);
    }

    public ProjectStatusLists loadDetail() {
        Object obj = appCache.load(this);
        // A missing entry becomes the text "null", which Gson parses to a null result instead of
        // throwing.
        return gson.fromJson(String.valueOf(obj), ProjectStatusLists.class);
    }


    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeKey,projectId);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey,projectId);
    }

    @Override
    public String getPartialKey() {
        return CacheKeys.timeStampKey(typeKey,projectId);
    }

}
