/*
 * Single entry point for project features. onReceiveEvent routes each request type to a handler.
 * Read reads such as details, group lists and logs pair a local store task with an endpoint and go
 * through the inherited requestWithCache. Writes such as status changes and edits call an endpoint
 * and, on success, call cancel() on the affected detail and group-list stores before passing the
 * result on. Per-project read flags live in SharedPreferences under readKey. markProjectRead also
 * updates any cached list and detail copies and queues a ProjectReadJob.
 */
package biz.drarenor.iwc.bossattraction.e.project;

import android.content.SharedPreferences;

import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.jobs.ProjectReadJob;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectDetailResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectTaskLogListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.ProjectTaskLogListResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateGroupProjectRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateProjectReadRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateProjectStatusRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.project.UpdateProjectStatusResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.projectlog.GroupProjectListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.projectlog.ProjectLogListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.projectlog.ProjectLogListResult;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.project.GroupProjectListTask;
import biz.drarenor.iwc.bossattraction.request.project.ProjectDetailTask;
import biz.drarenor.iwc.bossattraction.request.project.ProjectLogListTask;
import biz.drarenor.iwc.bossattraction.request.project.ProjectTaskLogTask;
import biz.drarenor.iwc.core.restful.ApiRequest;
import biz.drarenor.iwc.core.restful.external.project.GroupProjectListEndpoint;
import biz.drarenor.iwc.core.restful.external.project.ProjectCreateEndpoint;
import biz.drarenor.iwc.core.restful.external.project.ProjectDetailEndpoint;
import biz.drarenor.iwc.core.restful.external.project.ProjectEditEndpoint;
import biz.drarenor.iwc.core.restful.external.project.ProjectMaintenanceHistoryEndpoint;
import biz.drarenor.iwc.core.restful.external.project.ProjectStatusEndpoint;
import biz.drarenor.iwc.core.restful.external.project.ProjectTaskLogEndpoint;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectDetailEntity;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectItem;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectLogResult;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusLists;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectStatusRequest;
import biz.drarenor.iwc.core.restful.external.project.entity.ProjectUpdateRequest;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.ServiceRequest;
import biz.drarenor.iwc.restfulengine.ServiceException;

/**
 * @classname ProjectService
 * @description 专案服务入口：服务事件分派、读取缓存、请求数据。
 */
public class ProjectService extends BaseRequestHandler {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static ProjectService instance;

    public static ProjectService getInstance() {
        if (instance == null) {
            instance = new ProjectService();
        }
        return instance;
    }

    public boolean isRead(String projectNo, String projectKey) {
        SharedPreferences preferences = AppManager.getSharedPreferenceModule().getPreferences();
        // A missing key reads as unread, so markUnread only needs to remove the entry.
        return preferences.getBoolean(readKey(projectNo, projectKey), false);
    }

    public void markRead(String projectNo, String projectKey) {
        SharedPreferences preferences = AppManager.getSharedPreferenceModule().getPreferences();
        // commit() writes synchronously, so a following isRead call sees the new value.
        preferences.edit().putBoolean(readKey(projectNo, projectKey), true).commit();
    }

    public void markUnread(String projectNo, String projectKey) {
        SharedPreferences preferences = AppManager.getSharedPreferenceModule().getPreferences();
        preferences.edit().remove(readKey(projectNo, projectKey)).commit();
    }

    public String readKey(String projectNo, String projectKey) {
        // Concatenates the fixed prefix with both ids, for example "UpdateProjectRead" + "A1" +
        // "B2" gives "UpdateProjectReadA1B2".
        return "UpdateProjectRead" + projectNo + projectKey;
    }

    @Override
    public void onReceiveEvent(FlaggedResult request) {
        RequestType type = request.getRequestType();
        if (type == RequestType.GetProjectDetail) {
            requestProjectDetail((ProjectDetailRequest) request);
        } else if (type == RequestType.RequestGroupProjectList) {
            listGroupProjects((GroupProjectListRequest) request);
        } else if (type == RequestType.UpdateGroupProject) {
            updateGroupProjectCommand((UpdateGroupProjectRequest) request);
        } else if (type == RequestType.UpdateProjectRead) {
            applyProjectRead((UpdateProjectReadRequest) request);
        } else if (type == RequestType.RequestProjectLogList) {
            listProjectLogs((ProjectLogListRequest) request);
        } else if (type == RequestType.GetProjectTaskLogList) {
            listTaskLogs((ProjectTaskLogListRequest) request);
        } else if (type == RequestType.UpdateProjectStatus) {
            updateProjectStatus((UpdateProjectStatusRequest) request);
        }
    }

    private void updateProjectStatus(UpdateProjectStatusRequest request) {
        UpdateProjectStatusResult result = new UpdateProjectStatusResult();
        // The handler receives the result object and the request's data. The status change itself
        // goes through loadProject.
        ResultCallback<ProjectDetailEntity> resultHandler = new CacheResultHandler<>(result, request.getData());
        loadProject(request.getProjectNo(), request.getStatus(), resultHandler);
    }

    private void listTaskLogs(ProjectTaskLogListRequest request) {
        ProjectTaskLogTask store = new ProjectTaskLogTask(request.getMessage(), request.getStartDate(), request.getEndDate());
        // When the flag is set, the store is cancelled before it is reused for the cached request.
        if (request.getFlag()) {
            store.cancel();
        }
        requestWithCache(store, new ProjectTaskLogEndpoint(request.getMessage(), request.getStartDate(), request.getEndDate()),
                new CacheLoadingHandler<>(new ProjectTaskLogListResult()));
    }

    private void applyProjectRead(UpdateProjectReadRequest request) {
        markProjectRead(request.getProjectNo(), request.getProjectKey());
    }

    /**
     * Updates the cached copies first so local views show the project as read, then always queues
     * a job carrying the change, whether or not anything was cached.
     */
    public void markProjectRead(String projectId, String projectKey) {
        GroupProjectListTask groupStore = createReadRecord(projectId);
        ProjectStatusLists statusResponse = groupStore.loadDetail();
        // Without a cached group list nothing is changed or cancelled for the list. When one
        // exists, cancel() runs even if the project key is not found in it.
        if (statusResponse != null) {
            ProjectItem projectItem = statusResponse.findProjectById(projectKey);
            if (projectItem != null) {
                projectItem.setRead(true);
                groupStore.saveDetail(statusResponse);
            }
            groupStore.cancel();
        }
        ProjectDetailTask store = createProjectStore(projectId, projectKey);
        ProjectDetailEntity projectDetailEntity = store.loadDetail();
        // The detail store is saved and cancelled only when a cached detail exists.
        if (projectDetailEntity != null) {
            projectDetailEntity.setRead(true);
            store.saveDetail(projectDetailEntity);
            store.cancel();
        }
        AppManager.getJobModule().addJob(new ProjectReadJob(projectId, projectKey));
    }

    /**
     * Sends the status change. On success it cancels the detail store keyed by projectId and the
     * model's project id, plus the group-list store for projectId, before notifying the callback.
     * Errors are mapped through ErrorMapper.
     */
    public void loadProject(final String projectId, final ProjectStatusRequest projectModel, final ResultCallback<ProjectDetailEntity> callback) {
        ProjectStatusEndpoint request = new ProjectStatusEndpoint(projectId, projectModel);
        ServiceRequest.ServiceCallback<ProjectDetailEntity> serviceCallback = new ServiceRequest.ServiceCallback<ProjectDetailEntity>() {
            @Override
            public void onSuccess(ProjectDetailEntity data) {
                createProjectStore(projectId, projectModel.getProjectId()).cancel();
                createReadRecord(projectId).cancel();
                callback.onSuccess(data);
            }

            @Override
            public void onError(ServiceException error) {
                callback.onError(ErrorMapper.fromServiceException(error));
            }
        };
        request.setCallback(serviceCallback);
        request.execute(request.getRequestTag());
    }

    private void updateGroupProjectCommand(UpdateGroupProjectRequest event) {
        Resource result = new Resource(RequestType.UpdateGroupProjectResult);
        // The result is a plain Resource tagged UpdateGroupProjectResult, paired with the event's
        // data.
        ResultCallback<ProjectDetailEntity> resultHandler = new CacheResultHandler<>(result, event.getData());
        updateProject(event.getProjectNo(), event.getProjectKey(), event.getProjectEntity(), resultHandler);
    }

    /**
     * Creates through ProjectCreateEndpoint. Unlike the edit and status paths, success cancels
     * only the group-list store, since there is no existing detail store key here.
     */
    public void loadProjectByKey(final String projectId, ProjectUpdateRequest projectModel, final ResultCallback<ProjectDetailEntity> callback) {
        ProjectCreateEndpoint request = new ProjectCreateEndpoint(projectId, projectModel);
        ServiceRequest.ServiceCallback<ProjectDetailEntity> serviceCallback = new ServiceRequest.ServiceCallback<ProjectDetailEntity>() {
            @Override
            public void onSuccess(ProjectDetailEntity data) {
                GroupProjectListTask store = createReadRecord(projectId);
                store.cancel();
                callback.onSuccess(data);
            }

            @Override
            public void onError(ServiceException error) {
                callback.onError(ErrorMapper.fromServiceException(error));
            }
        };
        request.setCallback(serviceCallback);
        request.execute(request.getRequestTag());
    }

    /**
     * Unlike loadProject, a null callback is accepted, and the request still runs with its store
     * cancellations.
     */
    public void updateProject(final String projectNo, final String projectKey, ProjectUpdateRequest projectModel, final ResultCallback<ProjectDetailEntity> callback) {
        ProjectEditEndpoint request = new ProjectEditEndpoint(projectNo, projectKey, projectModel);
        ServiceRequest.ServiceCallback<ProjectDetailEntity> serviceCallback = new ServiceRequest.ServiceCallback<ProjectDetailEntity>() {
            @Override
            public void onSuccess(ProjectDetailEntity data) {
                createProjectStore(projectNo, projectKey).cancel();
                createReadRecord(projectNo).cancel();
                if (callback != null)
                    callback.onSuccess(data);
            }

            @Override
            public void onError(ServiceException error) {
                if (callback != null)
                    callback.onError(ErrorMapper.fromServiceException(error));
            }
        };
        request.setCallback(serviceCallback);
        request.execute(request.getRequestTag());
    }

    private void listGroupProjects(GroupProjectListRequest event) {
        // A set flag cancels the group-list store first. requestGroupProjects then builds a new
        // store for the same id.
        if (event.getFlag()) {
            GroupProjectListTask store = createReadRecord(event.getGroupId());
            store.cancel();
        }
        CacheLoadingHandler<ProjectStatusLists> loadingHandler =
                new CacheLoadingHandler<>(new Resource(RequestType.RequestGroupProjectListResult), event.getData());
        requestGroupProjects(event.getGroupId(), loadingHandler);
    }

    /**
     * Public so callers can supply their own load listener for the same cached list request.
     */
    public void requestGroupProjects(String groupId, CacheLoadListener<ProjectStatusLists> loadHandler) {
        GroupProjectListTask store = createReadRecord(groupId);
        GroupProjectListEndpoint request = new GroupProjectListEndpoint(groupId);
        requestWithCache(store, request, loadHandler);
    }

    private GroupProjectListTask createReadRecord(String groupId) {
        return new GroupProjectListTask(groupId);
    }

    private void requestProjectDetail(ProjectDetailRequest event) {
        // A set flag flushes the cached detail before the new request is made.
        if (event.getFlag()) {
            flushProject(event.getProjectNo(), event.getProjectKey());
        }
        CacheLoadingHandler<ProjectDetailEntity> loadingHandler =
                new CacheLoadingHandler<>(new ProjectDetailResult(event.getProjectNo(), event.getProjectKey()));
        requestProjectDetail(event.getProjectNo(), event.getProjectKey(), loadingHandler);
    }

    /**
     * Pairs the detail store and detail endpoint for the same project number and key, and lets
     * requestWithCache decide how they are used.
     */
    public void requestProjectDetail(String projectNo, final String projectKey, CacheLoadListener<ProjectDetailEntity> loadHandler) {
        ProjectDetailTask store = createProjectStore(projectNo, projectKey);
        ApiRequest<ProjectDetailEntity> request = createDetailRequest(projectNo, projectKey);
        requestWithCache(store, request, loadHandler);
    }

    private ApiRequest<ProjectDetailEntity> createDetailRequest(String projectNo, String projectKey) {
        return new ProjectDetailEndpoint(projectNo, projectKey);
    }

    private ProjectDetailTask createProjectStore(String projectNo, String projectKey) {
        return new ProjectDetailTask(projectNo, projectKey);
    }

    private void listProjectLogs(ProjectLogListRequest event) {
        if (event.getFlag()) {
            // The flush builds its store with page index and size 0, unlike the per-page store
            // made in requestProjectLogs.
            flushLogs(event.getProjectNo(),event.getUserId());
        }
        CacheLoadingHandler<ProjectLogResult> loadingHandler =
                new CacheLoadingHandler<>(new ProjectLogListResult(event.getPageIndex(), event.getFlag()), event.getData());
        requestProjectLogs(event.getProjectNo(),event.getUserId(), event.getPageIndex(), event.getPageSize(), loadingHandler);
    }

    /**
     * Each page has its own store, keyed by project, user, page index and page size.
     */
    public void requestProjectLogs(String projectNo,String userId, int pageIndex, int pageSize, CacheLoadListener<ProjectLogResult> loadHandler) {
        ProjectLogListTask store = createLogStore(projectNo,userId, pageIndex, pageSize);
        ApiRequest<ProjectLogResult> projectLogRequest = createLogRequest(projectNo,userId, pageIndex, pageSize);
        requestWithCache(store, projectLogRequest, loadHandler);
    }

    private ProjectLogListTask createLogStore(String projectNo,String userId, int pageIndex, int pageSize) {
        return new ProjectLogListTask(projectNo,userId, pageIndex, pageSize);
    }

    private ApiRequest<ProjectLogResult> createLogRequest(String projectNo,String userId, int pageIndex, int pageSize) {
        return new ProjectMaintenanceHistoryEndpoint(projectNo,userId, pageIndex, pageSize);
    }

    /**
     * Static, so callers can flush without the instance. It is the same step the write paths take
     * on success.
     */
    public static void flushProject(String projectNo, String projectKey) {
        new ProjectDetailTask(projectNo, projectKey).cancel();
    }

    /**
     * Cancels the log store built with page index and size 0 for this project and user.
     */
    public static void flushLogs(String projectNo, String userId) {
        new ProjectLogListTask(projectNo,userId, 0, 0).cancel();
    }

}
