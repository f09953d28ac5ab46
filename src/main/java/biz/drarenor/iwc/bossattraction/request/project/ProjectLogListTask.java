/*
 * Caches one page of a project's log list by hand, as JSON in the inherited appCache. Every key is
 * built from project id and name, and the full and prefix keys add page size and page index.
 * handleResult stores a new page, handleEmpty deletes it, and get decodes it through loadLogs. The
 * full key uses cacheKey, and the other two use timeStampKey.
 */
package biz.drarenor.iwc.bossattraction.request.project;

import biz.drarenor.iwc.bossattraction.appmanager.cache.CacheKey;
import biz.drarenor.iwc.bossattraction.cache.CachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLogResult;

public class ProjectLogListTask extends CachedTask implements CacheKey {

    private static final String typeKey = RequestType.PROJECT_LOG_LIST.name();

    private String projectId;
    private String projectName;
    private int pageIndex;
    private int pageSize;

    @Override
    protected void handleResult(Object newData) {
        // newData must be a ProjectLogResult, or the cast throws ClassCastException.
        saveLogs((ProjectLogResult) newData);
    }

    @Override
    public Object get() {
        return loadLogs();
    }

    public ProjectLogListTask(String projectId, String projectName, int pageIndex, int pageSize) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    protected void saveLogs(ProjectLogResult logs) {
        appCache.save(this, gson.toJson(logs));
    }

    @Override
    protected void handleEmpty() {
        // An empty page removes its stored entry, so the next load finds nothing.
        appCache.remove(this);
    }

    public ProjectLogResult loadLogs() {
        Object obj = appCache.load(this);
        // A missing entry turns into the text "null", which Gson decodes to null.
        return gson.fromJson(String.valueOf(obj), ProjectLogResult.class);
    }

    @Override
    public String getKey() {
        // Page size comes before page index: pageIndex 2 with pageSize 20 gives segments "20" then
        // "2".
        return CacheKeys.cacheKey(typeKey, projectId,projectName,String.valueOf(pageSize),String.valueOf(pageIndex));
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, projectId, projectName,String.valueOf(pageSize),String.valueOf(pageIndex));
    }

    @Override
    public String getPartialKey() {
        // Drops both paging segments, so every page of one project shares this key.
        return CacheKeys.timeStampKey(typeKey, projectId, projectName);
    }
}
