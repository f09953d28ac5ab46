/*
 * Caches one project's detail entity by hand, as JSON in the inherited appCache, keyed by project
 * id and project name. handleResult serialises and stores the entity, handleEmpty deletes the
 * entry, and get decodes it through loadDetail. All three key methods call cacheKey with the same
 * arguments, so they return the same string.
 */
package biz.drarenor.iwc.bossattraction.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;

public class ProjectDetailTask extends CachedTask implements CacheKey {

    private static final String typeKey = RequestType.PROJECT_DETAIL.name();

    private String projectId;
    private String projectName;

    @Override
    protected void handleResult(Object newData) {

        // newData must be a ProjectDetailEntity, or the cast throws ClassCastException.
        saveDetail((ProjectDetailEntity) newData);

    }

    @Override
    public Object get() {
        return loadDetail();
    }

    public ProjectDetailTask(String projectId, String projectName) {
        this.projectId = projectId;
        this.projectName = projectName;
    }

    public void saveDetail(ProjectDetailEntity projectDetailEntity) {
        appCache.save(this, gson.toJson(projectDetailEntity));
    }

    @Override
    protected void handleEmpty() {
        // An empty result removes the cached detail.
        appCache.remove(this);
    }

    public ProjectDetailEntity loadDetail() {
        Object obj = appCache.load(this);
        // When nothing is stored, String.valueOf yields "null" and Gson returns null.
        return gson.fromJson(String.valueOf(obj), ProjectDetailEntity.class);
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeKey,projectId,projectName);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.cacheKey(typeKey,projectId,projectName);
    }

    @Override
    public String getPartialKey() {
        // Same arguments as getKey and getPrefixKey, so the partial key covers only this one
        // project and name.
        return CacheKeys.cacheKey(typeKey,projectId,projectName);
    }

}
