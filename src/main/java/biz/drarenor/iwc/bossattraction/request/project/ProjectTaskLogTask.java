/*
 * Names one cache entry of a project log list for a specific project, task and user. The
 * JsonCachedTask base decodes it as ProjectLogList. The full key uses cacheKey. The prefix and
 * partial keys both use timeStampKey with the same three ids.
 */
package biz.drarenor.iwc.bossattraction.request.project;

import biz.drarenor.iwc.bossattraction.cache.JsonCachedTask;
import biz.drarenor.iwc.bossattraction.cache.RequestType;
import biz.drarenor.iwc.bossattraction.settings.CacheKeys;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLogList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ProjectTaskLogTask extends JsonCachedTask<ProjectLogList> {

    private static final String typeKey = RequestType.PROJECT_TASK_LOG.name();

    private String projectId;
    private String taskId;
    private String userId;


    public ProjectTaskLogTask(String projectId, String taskId, String userId) {
        this.projectId = projectId;
        this.taskId = taskId;
        this.userId = userId;
    }

    @Override
    public String getKey() {
        return CacheKeys.cacheKey(typeKey, projectId, taskId, userId);
    }

    @Override
    public String getPrefixKey() {
        return CacheKeys.timeStampKey(typeKey, projectId, taskId, userId);
    }

    @Override
    public String getPartialKey() {
        // Same segments as getPrefixKey, so the partial key narrows to one project, task and user
        // rather than widening.
        return CacheKeys.timeStampKey(typeKey, projectId, taskId, userId);
    }

    @Override
    protected Type getValueType() {
        return new TypeToken<ProjectLogList>() {
        }.getType();
    }
}
