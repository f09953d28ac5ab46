/*
 * Routes incoming group request events to handlers that call REST endpoints, and sends read
 * requests through local caches. onReceiveEvent picks a handler by request type. Each handler
 * wraps the request's task or resource, usually with a key, in a CacheResultHandler for writes or
 * a CacheLoadingHandler for reads. It then builds an endpoint whose ServiceCallback forwards the
 * result; most of these callbacks map a ServiceException through ErrorMapper before forwarding it.
 * Flagged reads call cancel on the matching cache before loading, and some writes patch or cancel
 * the group list and group info caches on success before notifying the caller.
 */
package biz.drarenor.iwc.bossattraction.group;

import biz.drarenor.iwc.bossattraction.appmanager.group.permission.GroupMenuPermissionListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.group.permission.GroupMenuPermissionListResponse;
import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.Resource;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.AnswerGroupInviteRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupRoleRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupRoleTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.CreateGroupTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.DeleteGroupRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.DeleteGroupTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.EditGroupInfoRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.EditGroupInfoTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.EditGroupMemberRoleRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.ExitGroupEventRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.ExitGroupResultTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetAllGroupUserListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetAllGroupUserListTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetGroupInfoRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetGroupRolePermissionListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GetGroupRolePermissionListTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GroupInfoTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GroupMembershipRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.GroupUserListTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.InviteGroupMemberRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.InviteGroupMemberTask;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.RemoveGroupMemberRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.RequestGroupRoleListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.RequestGroupUserListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.group.RoleUpdateRequest;
import biz.drarenor.iwc.bossattraction.cache.group.AllGroupUserListCache;
import biz.drarenor.iwc.bossattraction.cache.group.GroupInfoCache;
import biz.drarenor.iwc.bossattraction.cache.group.GroupListCache;
import biz.drarenor.iwc.bossattraction.cache.group.GroupRoleListCache;
import biz.drarenor.iwc.bossattraction.cache.group.GroupRolePermissionListCache;
import biz.drarenor.iwc.bossattraction.cache.group.GroupUserListCache;
import biz.drarenor.iwc.bossattraction.cache.groupmenu.GroupMenuPermissionListCache;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler;
import biz.drarenor.iwc.bossattraction.request.callback.Loadable;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.AddGroupUserEndpoint;
import biz.drarenor.iwc.core.restful.security.group.CreateGroupEndpoint;
import biz.drarenor.iwc.core.restful.security.group.CreateGroupRoleEndpoint;
import biz.drarenor.iwc.core.restful.security.group.DeleteGroupEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GetAllGroupUserListEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GetGroupInfoEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GetGroupListEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GetGroupMenuPermissionListEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GetGroupRolePermissionsListEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GetGroupRolesEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GetGroupUserListEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GroupInfoUpdateRequest;
import biz.drarenor.iwc.core.restful.security.group.GroupMemberRequest;
import biz.drarenor.iwc.core.restful.security.group.GroupRolePermissionEndpoint;
import biz.drarenor.iwc.core.restful.security.group.GroupRoleRequest;
import biz.drarenor.iwc.core.restful.security.group.GroupUserSyncRequest;
import biz.drarenor.iwc.core.restful.security.group.SetGroupMenuPermissionEndpoint;
import biz.drarenor.iwc.core.restful.security.group.UpdateGroupMenuPermissionEndpoint;
import biz.drarenor.iwc.core.restful.security.group.UpdateGroupRolePermissionEndpoint;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMenuPermissionListEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMemberEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupContentEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserListEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.UserRoleAssignEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.PermissionList;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupAcceptEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupPlaceholderEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupBasicInfoEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUuidEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.PlatformLoginEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupInfoEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.PlatformCredentialEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupListEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.RoleList;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupMembers;
import biz.drarenor.iwc.core.restful.security.group.entity.InviteRequest;
import biz.drarenor.iwc.core.restful.security.group.entity.EmptyPayload;
import biz.drarenor.iwc.core.restful.security.group.entity.InviteByEmail;
import biz.drarenor.iwc.core.util.ErrorMapper;
import biz.drarenor.iwc.restfulengine.ServiceException;
import biz.drarenor.iwc.restfulengine.ServiceRequest.ServiceCallback;

import java.util.Date;
import java.util.List;

/**
 * The class holds no fields, so every call builds its own caches, endpoints and callbacks.
 * requestWithCache, dispatch and handleError are not declared here and come from
 * BaseRequestHandler.
 */
public class GroupRequestHandler extends BaseRequestHandler {
    @Override
    public void onReceiveEvent(FlaggedResult result) {
        // Matching uses == on the returned object, so it compares by identity against the
        // RequestType constants, and a type with no branch is silently ignored. Every branch
        // except RequestGroupList casts result to a concrete request class, so a result whose type
        // and class disagree fails with ClassCastException.
        Object requestType = result.getRequestType();
        if (requestType == RequestType.RequestGroupList) {
            requestGroupList(result);
        } else if (requestType == RequestType.RequestSearchUser) {
            searchUser((GroupMembershipRequest) result);
        } else if (requestType == RequestType.CreateGroup) {
            createGroup((CreateGroupRequest) result);
        } else if (requestType == RequestType.RequestInviteGroupMember) {
            transferInviteGroupMember((RoleUpdateRequest) result);
        } else if (requestType == RequestType.RequestGroupRoleList) {
            getGroupRoleList((RequestGroupRoleListRequest) result);
        } else if (requestType == RequestType.AnswerGroupInvite) {
            answerGroupInvite((AnswerGroupInviteRequest) result);
        } else if (requestType == RequestType.RequestGroupUserList) {
            getGroupUserList((RequestGroupUserListRequest) result);
        } else if (requestType == RequestType.RemoveGroupMember) {
            removeGroupMember((RemoveGroupMemberRequest) result);
        } else if (requestType == RequestType.EditGroupInfo) {
            editGroupInfo((EditGroupInfoRequest) result);
        } else if (requestType == RequestType.EditGroupMemberRole) {
            editGroupMemberRole((EditGroupMemberRoleRequest) result);
        } else if (requestType == RequestType.GetGroupInfo) {
            getGroupInfo((GetGroupInfoRequest) result);
        } else if (requestType == RequestType.ExitGroupEvent) {
            exitGroup((ExitGroupEventRequest) result);
        } else if (requestType == RequestType.InviteGroupMember) {
            inviteGroupMember((InviteGroupMemberRequest) result);
        } else if (requestType == RequestType.DeleteGroup) {
            deleteGroup((DeleteGroupRequest) result);
        } else if (requestType == RequestType.CreateGroupRole) {
            createGroupRoleRequest((CreateGroupRoleRequest) result);
        } else if (requestType == RequestType.GetGroupRolePermissionList) {
            getGroupRolePermissionList((GetGroupRolePermissionListRequest) result);
        } else if (requestType == RequestType.GetAllGroupUserList) {
            getAllGroupUserList((GetAllGroupUserListRequest) result);
        } else if (requestType == RequestType.GetGroupMenuPermissionList) {
            getGroupMenuPermissionList((GroupMenuPermissionListRequest) result);
        } else if (requestType == RequestType.SetGroupMenuPermission) {
            setGroupMenuPermission((biz.drarenor.iwc.bossattraction.appmanager.group.permission.SetGroupMenuPermissionRequest) result);
        }
    }

    /**
     * Sends the group menu permission entity for request.getGroupId() and reports the raw JSON
     * string to a handler that holds a fresh SetGroupMenuPermissionResponse and
     * request.buildKey(). No cache is read or cancelled on this path.
     */
    private void setGroupMenuPermission(biz.drarenor.iwc.bossattraction.appmanager.group.permission.SetGroupMenuPermissionRequest request) {
        ResultCallback toCaller = new CacheResultHandler<>(new biz.drarenor.iwc.bossattraction.appmanager.group.permission.SetGroupMenuPermissionResponse(), request.buildKey());

        SetGroupMenuPermissionEndpoint endpoint = new SetGroupMenuPermissionEndpoint(request.getGroupId(), request.getEntity());
        endpoint.setCallback(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String json) {
                toCaller.onSuccess(json);
            }

            @Override
            public void onError(ServiceException e) {
                toCaller.onError(ErrorMapper.fromServiceException(e));
            }
        });
        // Executes with the endpoint's own request tag, whereas many calls below build their tag
        // from a prefix plus ids.
        endpoint.execute(endpoint.getRequestTag());

    }

    /**
     * When the flag is set, a separate cache instance for the same group and role is cancelled
     * before loading starts. The flag is also passed into GroupMenuPermissionListResponse.
     */
    private void getGroupMenuPermissionList(GroupMenuPermissionListRequest request) {
        if (request.getFlag()) {
            new GroupMenuPermissionListCache(request.getGroupId(), request.getRoleId()).cancel();
        }
        loadGroupMenuPermissions(
                request.getGroupId(),
                request.getRoleId(),
                new CacheLoadingHandler<GroupMenuPermissionListEntity>(new GroupMenuPermissionListResponse(request.getFlag()), request.buildKey()));
    }

    /**
     * Builds the cache and the endpoint from the same groupId and roleId and hands both to
     * requestWithCache, the route that the group list, the role permission list and the all-user
     * list also take.
     */
    private void loadGroupMenuPermissions(String groupId, String roleId, CacheLoadingHandler<GroupMenuPermissionListEntity> callback) {
        GroupMenuPermissionListCache store = new GroupMenuPermissionListCache(groupId, roleId);
        GetGroupMenuPermissionListEndpoint endpoint = new GetGroupMenuPermissionListEndpoint(groupId, roleId);
        requestWithCache(store, endpoint, callback);
    }

    /**
     * This cache is built with no arguments, unlike the per-group caches. The flag cancels this
     * same store instance before requestWithCache receives it, and the handler's key comes from
     * request.getData().
     */
    private void getAllGroupUserList(GetAllGroupUserListRequest request) {
        AllGroupUserListCache store = new AllGroupUserListCache();
        if (request.getFlag()) {
            store.cancel();
        }
        GetAllGroupUserListEndpoint endpoint = new GetAllGroupUserListEndpoint();
        requestWithCache(store, endpoint, new CacheLoadingHandler<>(new GetAllGroupUserListTask(), request.getData()));
    }

    /**
     * The cache and the endpoint are both keyed by group id and role id. The flag cancels the same
     * store that is then loaded, and the handler key is request.composeKey(), not getData().
     */
    private void getGroupRolePermissionList(GetGroupRolePermissionListRequest request) {
        GroupRolePermissionListCache store = new GroupRolePermissionListCache(
                request.getGroupId(),
                request.getRoleId());
        if (request.getFlag()) {
            store.cancel();
        }
        GetGroupRolePermissionsListEndpoint endpoint = new GetGroupRolePermissionsListEndpoint(
                request.getGroupId(),
                request.getRoleId());

        requestWithCache(store, endpoint, new CacheLoadingHandler<>(new GetGroupRolePermissionListTask(), request.composeKey()));
    }

    /**
     * Delegates with a CreateGroupRoleTask handler keyed by request.getData().
     */
    private void createGroupRoleRequest(CreateGroupRoleRequest request) {
        createRole(request.getGroupId(), request.getRoleInfo(), new CacheResultHandler<>(new CreateGroupRoleTask(), request.getData()));
    }

    /**
     * Sends the role entity to the group's role-creation endpoint and forwards the JSON string.
     * Errors are mapped through ErrorMapper, and no role list cache is cancelled here.
     */
    private void createRole(String groupId, RoleEntity role, CacheResultHandler<String> callback) {
        CreateGroupRoleEndpoint endpoint = new CreateGroupRoleEndpoint(groupId, role);
        endpoint.setCallback(new ServiceCallback<String>() {

            @Override
            public void onSuccess(String json) {
                callback.onSuccess(json);
            }

            @Override
            public void onError(ServiceException e) {
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        });
        endpoint.execute(endpoint.getRequestTag());
    }

    /**
     * DeleteGroupTask receives isHashed as well, matching the choice updateGroupInfo makes about
     * which credential field carries the value.
     */
    private void deleteGroup(DeleteGroupRequest request) {
        updateGroupInfo(request.getGroupId(),
                request.getEncodedPassword(),
                request.isHashed(),
                new CacheResultHandler<>(new DeleteGroupTask(request.isHashed()), request.getData()));
    }

    /**
     * Calls DeleteGroupEndpoint for the group with a PlatformLoginEntity that carries the caller's
     * credential, and forwards the JSON string.
     */
    private void updateGroupInfo(String groupId, String encodedPassword, boolean isHashed, CacheResultHandler<String> callback) {
        PlatformLoginEntity platformLoginEntity = new PlatformLoginEntity();
        // isHashed selects the field: true stores the value as the platform token, false as the
        // password. Exactly one of the two is set on each call.
        if (isHashed) {
            platformLoginEntity.setPlatformToken(encodedPassword);
        } else {
            platformLoginEntity.setPwd(encodedPassword);
        }
        DeleteGroupEndpoint endpoint = new DeleteGroupEndpoint(groupId, platformLoginEntity);
        endpoint.setCallback(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String json) {
                callback.onSuccess(json);
            }

            @Override
            public void onError(ServiceException e) {
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        });
        endpoint.execute(endpoint.getRequestTag());
    }

    /**
     * Forwards the member id, role id and member id list with an InviteGroupMemberTask handler
     * keyed by request.getData().
     */
    private void inviteGroupMember(InviteGroupMemberRequest request) {
        sendGroupInvites(request.getGroupId(),
                request.getMemberId(),
                request.getRoleId(),
                request.getMemberIds(),
                new CacheResultHandler<>(new InviteGroupMemberTask(), request.getData()));
    }

    /**
     * A new GroupManager is built on this handler for each call, and its syncGroup does the work.
     * The caller's member id arrives here as accountSpace.
     */
    private void sendGroupInvites(String groupId, String accountSpace, String roleId, List<String> inviteAccounts, ResultCallback callback) {
        GroupManager manager = new GroupManager(this);
        manager.syncGroup(groupId, accountSpace, roleId, inviteAccounts, callback);
    }

    /**
     * As in deleteGroup, the hashed flag goes both to the result task and to the credential
     * choice.
     */
    private void exitGroup(ExitGroupEventRequest request) {
        exitGroupByRequest(request.getGroupId(),
                request.getEncodedPassword(),
                request.isHashed(),
                new CacheResultHandler<>(new ExitGroupResultTask(request.isHashed()), request.getData()));
    }

    /**
     * Fills a PlatformCredentialEntity the same way updateGroupInfo fills its login entity, then
     * sends it with the group id through UpdateGroupMenuPermissionEndpoint, which takes its
     * callback in the constructor. The tag is "ExitGroup" plus the id; for group g1 it is
     * "ExitGroupg1".
     */
    public void exitGroupByRequest(String groupId, String password, boolean isHashed, ResultCallback<String> callback) {
        PlatformCredentialEntity platformCredentialEntity = new PlatformCredentialEntity();
        if (isHashed) {
            platformCredentialEntity.setPlatformToken(password);
        } else {
            platformCredentialEntity.setPwd(password);
        }
        new UpdateGroupMenuPermissionEndpoint(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(ServiceException e) {
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        }, groupId, platformCredentialEntity).execute("ExitGroup" + groupId);
    }

    /**
     * The handler wraps a Resource of type EditGroupMemberRoleResult and is keyed by
     * request.composeKey().
     */
    private void editGroupMemberRole(EditGroupMemberRoleRequest request) {
        updateGroupMemberRole(request.getGroupId(), request.getMemberId(), request.getRoleIds(), new CacheResultHandler<PermissionList>(new Resource(RequestType.EditGroupMemberRoleResult), request.composeKey()));
    }

    /**
     * Builds a UserRoleAssignEntity holding the member account and the full role id list, sends it
     * through UpdateGroupRolePermissionEndpoint, and forwards the returned PermissionList. The tag
     * joins group id and account; group g1 with account u7 gives "EditGroupMemberRoleg1u7". No
     * cached role or member list is touched.
     */
    private void updateGroupMemberRole(String groupId, String account, List<String> roles, ResultCallback<PermissionList> callback) {
        UserRoleAssignEntity userRoleAssign = new UserRoleAssignEntity();
        userRoleAssign.setRoleIds(roles);
        userRoleAssign.setUserAccount(account);
        new UpdateGroupRolePermissionEndpoint(new ServiceCallback<PermissionList>() {
            @Override
            public void onSuccess(PermissionList s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(ServiceException e) {
                // The stack trace is printed before the mapped error is forwarded, as in several
                // handlers below.
                e.printStackTrace();
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        }, userRoleAssign, groupId).execute("EditGroupMemberRole" + groupId + account);
    }

    private void removeGroupMember(RemoveGroupMemberRequest request) {
        removeGroupMemberRequest(request.getGroupId(),
                request.getMember(),
                new CacheResultHandler<String>(new Resource(RequestType.RemoveGroupMemberResult),
                        request.getData()));
    }

    /**
     * Inside onSuccess, the parameter named groupUuid shadows the method parameter, so the string
     * forwarded is the endpoint's result. The tag ends with groupMember.hashCode(), so two
     * removals in the same group differ in tag only by that hash.
     */
    public void removeGroupMemberRequest(String groupUuid, GroupMemberEntity groupMember, ResultCallback<String> callback) {
        new GroupMemberRequest(new ServiceCallback<String>() {
            @Override
            public void onSuccess(String groupUuid) {
                callback.onSuccess(groupUuid);
            }

            @Override
            public void onError(ServiceException e) {
                e.printStackTrace();
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        }, groupUuid, groupMember).execute("RemoveGroupMember" + groupUuid + groupMember.hashCode());
    }

    /**
     * Each call creates a new GroupInfoCache for the id, so these helpers share no instance.
     */
    private GroupInfoCache newGroupInfo(String groupId) {
        return new GroupInfoCache(groupId);
    }

    private void flushGroupInfo(String groupId) {
        newGroupInfo(groupId).cancel();
    }

    /**
     * A set flag cancels a group info cache for the id before fetchGroupInfo creates its own
     * instance for the same id.
     */
    private void getGroupInfo(GetGroupInfoRequest request) {

        if (request.getFlag()) {
            flushGroupInfo(request.getGroupId());
        }
        this.fetchGroupInfo(request.getGroupId(),
                new CacheLoadingHandler<>(new GroupInfoTask(request.getGroupId()), request.getData()));
    }

    /**
     * Passes true to dispatch. The hit hook forwards the data as success without a null check; the
     * empty hook fetches from the network; and the with-data hook first reports the cached result
     * and then fetches anyway.
     */
    private void fetchGroupInfo(String groupId, CacheLoadListener callback) {
        GroupInfoCache store = newGroupInfo(groupId);
        dispatch(store, callback, new RequestCallbacks() {
            @Override
            public void onDataReceived(Object data, ResultListener listener) {
                listener.onSuccess(data);
            }

            @Override
            public void onRequestEmpty(Loadable cache, ResultListener listener) {
                dispatchGroupInfo(groupId, listener, store);
            }

            @Override
            public void onRequestWithData(Loadable cache, Object result, ResultListener listener) {
                // The instanceof check is needed because the hook receives only a ResultListener,
                // and onLoadingSuccess exists only on CacheLoadListener. The network fetch runs
                // whether or not the check passes.
                if (listener instanceof CacheLoadListener) {
                    ((CacheLoadListener) listener).onLoadingSuccess(result);
                }
                dispatchGroupInfo(groupId, listener, store);
            }
        }, true);
    }

    /**
     * EditGroupInfoTask gets both the group id and the new info entity, and the key comes from
     * request.getData().
     */
    private void editGroupInfo(EditGroupInfoRequest request) {
        editGroupInfoRequest(request.getGroupId(),
                request.getGroupInfo(),
                new CacheResultHandler<>(new EditGroupInfoTask(request.getGroupId(), request.getGroupInfo()),
                        request.getData()));
    }

    /**
     * Sends the info entity through GroupRolePermissionEndpoint, which takes its callback in the
     * constructor. The tag is "EditGroupInfoEndpoint" plus the group uuid.
     */
    private void editGroupInfoRequest(String groupUuid, GroupInfoEntity groupInfo, ResultCallback callback) {
        GroupRolePermissionEndpoint endpoint = new GroupRolePermissionEndpoint(groupUuid, groupInfo, new ServiceCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                // The cached copies are patched first, and the caller is notified only after that
                // step returns.
                updateCachedGroupInfo(groupUuid, groupInfo);
                callback.onSuccess(msg);
            }

            @Override
            public void onError(ServiceException e) {
                e.printStackTrace();
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        });
        endpoint.execute("EditGroupInfoEndpoint" + groupUuid);
    }

    /**
     * Patches only the group name, in two places: the entry found by uuid in the stored group
     * list, and the stored group info entity. Each store is written back and then cancelled, which
     * is the same call flagged reads make before loading. A missing list, group or info entity
     * leaves that name unpatched, but the store call still runs with whatever was loaded.
     */
    private void updateCachedGroupInfo(String groupId, GroupInfoEntity groupInfo) {
        GroupListCache groupStore = newGroupCache();
        GroupListEntity groupList = groupStore.loadGroupList();
        if (groupList != null) {
            GroupEntity targetGroup = groupList.findGroupByUuid(groupId);
            if (targetGroup != null) {
                targetGroup.setGroupName(groupInfo.getGroupName());
            }
        }
        groupStore.storeGroupList(groupList);
        groupStore.cancel();

        GroupInfoCache groupInfoStore = newGroupInfo(groupId);
        GroupEntity newInfo = groupInfoStore.loadGroupInfo();
        if (newInfo != null) {
            newInfo.setGroupName(groupInfo.getGroupName());
        }
        groupInfoStore.storeGroupInfo(newInfo);
        groupInfoStore.cancel();
    }

    /**
     * request.getInviteId() is passed as the groupUuid argument, and the handler wraps a Resource
     * of type AnswerGroupInviteResult.
     */
    private void answerGroupInvite(AnswerGroupInviteRequest request) {
        answerGroupInviteRequest(request.getInviteId(),
                request.isAccepted(),
                new CacheResultHandler<>(new Resource(RequestType.AnswerGroupInviteResult),
                        request.getData()));
    }

    /**
     * Builds a GroupAcceptEntity with the accept flag and the id, posts it through
     * AddGroupUserEndpoint, and on success updates the cached group list before forwarding the
     * GroupPlaceholderEntity. On error the cache is left unchanged.
     */
    public void answerGroupInviteRequest(String groupUuid, boolean isAccept, ResultCallback<GroupPlaceholderEntity> callback) {
        GroupAcceptEntity groupAccept = new GroupAcceptEntity();
        groupAccept.setAccept(isAccept);
        groupAccept.setGroupUuid(groupUuid);
        AddGroupUserEndpoint endpoint = new AddGroupUserEndpoint(new ServiceCallback<GroupPlaceholderEntity>() {
            @Override
            public void onSuccess(GroupPlaceholderEntity placeholder) {
                setGroupMemberCached(groupUuid, isAccept);
                callback.onSuccess(placeholder);
            }

            @Override
            public void onError(ServiceException e) {
                e.printStackTrace();
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        }, groupAccept);
        endpoint.execute("AnswerGroupInvite" + groupUuid);
    }

    /**
     * Looks for the group by uuid only among getVerifyGroups. Accepting marks the group active and
     * moves it to getJoinGroups; declining only drops it from the verify list. A null stored list
     * returns before anything is stored.
     */
    private void setGroupMemberCached(String groupId, boolean isActive) {
        GroupListCache groupStore = newGroupCache();
        GroupListEntity groups = groupStore.loadGroupList();
        if (groups == null) return;
        GroupEntity target = null;
        if (isActive) {
            for (GroupEntity group : groups.getVerifyGroups()) {
                if (group.getGroupUuid().equals(groupId)) {
                    target = group;
                    break;
                }
            }
            // Removal happens after the loop has broken out, so the verify list is never modified
            // during the for-each. If no entry matched, the list is stored back unchanged.
            if (target != null) {
                target.setActive(true);
                groups.getVerifyGroups().remove(target);
                groups.getJoinGroups().add(target);
            }
        } else {
            for (GroupEntity group : groups.getVerifyGroups()) {
                if (group.getGroupUuid().equals(groupId)) {
                    target = group;
                    break;
                }
            }
            if (target != null) {
                groups.getVerifyGroups().remove(target);
            }
        }

        groupStore.storeGroupList(groups);
    }

    /**
     * Unlike getGroupInfo, the flag cancels the same userStore instance that is then passed to
     * fetchGroupUserList.
     */
    private void getGroupUserList(RequestGroupUserListRequest request) {
        GroupUserListCache userStore = newGroupUserStore(request.getGroupId());
        if (request.getFlag()) {
            userStore.cancel();
        }
        fetchGroupUserList(request.getGroupId(),
                userStore,
                new CacheLoadingHandler<>(new GroupUserListTask(request.getGroupId()), request.getData()));
    }

    private GroupUserListCache newGroupUserStore(String groupId) {
        return new GroupUserListCache(groupId);
    }

    /**
     * Passes true to dispatch. A hit with null data reports onEmpty and any other hit reports
     * success; an empty cache triggers a fetch; cached data is reported through onLoadingSuccess
     * and then fetched again. The hooks call the outer callback, not the listener argument.
     */
    private void fetchGroupUserList(String groupId, GroupUserListCache userStore, CacheLoadListener<GroupMembers> callback) {

        dispatch(userStore, callback, new RequestCallbacks<GroupMembers>() {
            @Override
            public void onDataReceived(GroupMembers data, ResultListener listener) {
                if (data == null) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onRequestEmpty(Loadable store, ResultListener listener) {
                // The cast depends on dispatch handing back the GroupUserListCache it was given.
                requestGroupUserList((GroupUserListCache) store, groupId, callback);
            }

            @Override
            public void onRequestWithData(Loadable store, GroupMembers result, ResultListener listener) {
                callback.onLoadingSuccess(result);
                requestGroupUserList((GroupUserListCache) store, groupId, callback);
            }
        }, true);
    }

    /**
     * Fetches members through GetGroupInfoEndpoint for the group id, with the tag
     * "GetGroupUserListEndpoint" plus the id.
     */
    private void requestGroupUserList(GroupUserListCache store, String groupId, ResultListener<GroupMembers> callback) {

        GetGroupInfoEndpoint getGroupUserListEndpoint = new GetGroupInfoEndpoint(new ServiceCallback<GroupMembers>() {
            @Override
            public void onSuccess(GroupMembers groupMembers) {
                // Timestamps are refreshed only on a non-null result, but the store call runs in
                // both cases, so a null response is written to the cache before onEmpty is
                // reported.
                if (groupMembers != null) groupMembers.refreshTimeStamps();
                store.storeGroupUserList(groupMembers);
                if (groupMembers == null) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(groupMembers);
                }
            }

            @Override
            public void onError(ServiceException e) {
                // Errors go to handleError together with the store and callback, as in the role
                // list and group info fetches.
                handleError(e, store, callback);
            }
        }, groupId);
        getGroupUserListEndpoint.execute("GetGroupUserListEndpoint" + groupId);
    }

    /**
     * The flag cancels the role list cache through refreshGroupRoles, and the handler wraps a
     * Resource of type TransferGroupRoleList.
     */
    private void getGroupRoleList(RequestGroupRoleListRequest request) {
        if (request.getFlag()) {
            refreshGroupRoles(request.getGroupId());
        }
        requestGroupRoleList(request.getGroupId(),
                new CacheLoadingHandler<>(new Resource(RequestType.TransferGroupRoleList),
                        request.getData()));
    }

    /**
     * Passes false to dispatch and leaves onRequestWithData empty, unlike the group info and user
     * list paths, which pass true and refetch from that hook. A cached list that is null or
     * reports isEmpty is reported as onEmpty, not as success.
     */
    public void requestGroupRoleList(String groupId, ResultListener<RoleList> callback) {
        GroupRoleListCache roleStore = new GroupRoleListCache(groupId);
        dispatch(roleStore, callback, new RequestCallbacks<RoleList>() {
            @Override
            public void onDataReceived(RoleList data, ResultListener listener) {
                if (data == null || data.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onRequestEmpty(Loadable cache, ResultListener listener) {
                fetchGroupRoleList(roleStore, groupId, callback);
            }

            @Override
            public void onRequestWithData(Loadable cache, RoleList result, ResultListener listener) {
            }
        }, false);
    }

    /**
     * Stores whatever the endpoint returned, even null or empty, and then applies the same
     * null-or-empty rule as the cache path, so cached and fresh results are reported the same way.
     */
    private void fetchGroupRoleList(GroupRoleListCache store, String groupId, ResultListener<RoleList> callback) {
        GetGroupRolesEndpoint getGroupRolesEndpoint = new GetGroupRolesEndpoint(new ServiceCallback<RoleList>() {
            @Override
            public void onSuccess(RoleList roleList) {
                store.storeGroupRoleList(roleList);
                if (roleList == null || roleList.isEmpty()) {
                    callback.onEmpty();
                } else {
                    callback.onSuccess(roleList);
                }
            }

            @Override
            public void onError(ServiceException e) {
                handleError(e, store, callback);
            }
        }, groupId);
        getGroupRolesEndpoint.execute("GetGroupRoleList" + groupId);
    }

    /**
     * Wraps the InviteByEmail entity in a GroupRoleRequest. The ServiceCallback is raw, so the
     * result is forwarded as a plain Object.
     */
    public void updateGroupRolePermission(String groupUuid, InviteByEmail inviteByEmail, ResultCallback callback) {
        GroupRoleRequest request = new GroupRoleRequest(groupUuid, inviteByEmail);
        request.setCallback(new ServiceCallback() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onError(ServiceException e) {
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        });
        request.execute(request.getRequestTag());
    }

    /**
     * request.toEntity() supplies the InviteRequest, and the handler wraps a Resource of type
     * TransferInviteGroupMemberResult.
     */
    private void transferInviteGroupMember(RoleUpdateRequest request) {
        inviteGroupMemberRequest(request.getGroupId(),
                request.toEntity(),
                new CacheResultHandler<>(new Resource(RequestType.TransferInviteGroupMemberResult),
                        request.getData()));
    }

    /**
     * getRoleIds must not be null, since isEmpty is called on it. The tag joins the invite account
     * with only the first role id, or with no role when the list is empty; account u7 with roles
     * [r1, r2] gives "InviteGroupMemberu7r1". The group uuid is not part of the tag.
     */
    public void inviteGroupMemberRequest(String
                                                 groupUuid, InviteRequest inviteRequest,
                                         ResultCallback<EmptyPayload> callback) {
        GroupInfoUpdateRequest groupInfoUpdateRequest = new GroupInfoUpdateRequest(new ServiceCallback<EmptyPayload>() {
            @Override
            public void onSuccess(EmptyPayload data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(ServiceException e) {
                e.printStackTrace();
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        }, inviteRequest, groupUuid);
        String role = "";
        if (!inviteRequest.getRoleIds().isEmpty()) {
            role = inviteRequest.getRoleIds().get(0);
        }
        groupInfoUpdateRequest.execute("InviteGroupMember" + inviteRequest.getInviteAccount() + role);
    }

    /**
     * request.getMemberId() supplies the search keyword.
     */
    private void searchUser(GroupMembershipRequest request) {
        searchUserByKeyWord(request.getGroupId(),
                request.getMemberId(),
                new CacheLoadingHandler<>(new Resource(RequestType.TransferSearchUserResult),
                        request.getData()));
    }

    /**
     * The keyword is wrapped in a GroupContentEntity and sent with the group uuid. A result that
     * is null or reports isUserListEmpty goes to onEmpty; any other result gets updateTimeStamps
     * before success. The tag is the fixed string "SearchUserByKeyWord" and contains neither group
     * nor keyword.
     */
    public void searchUserByKeyWord(String groupUuid, String keyword, ResultListener<GroupUserListEntity> callback) {
        GroupContentEntity content = new GroupContentEntity();
        content.setContent(keyword);
        GroupUserSyncRequest request = new GroupUserSyncRequest(new ServiceCallback<GroupUserListEntity>() {
            @Override
            public void onSuccess(GroupUserListEntity data) {
                if (data == null || data.isUserListEmpty()) {
                    callback.onEmpty();
                } else {
                    data.updateTimeStamps();
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(ServiceException e) {
                e.printStackTrace();
                // An error that ErrorMapper maps to RestErrorType.EMPTY is reported as an empty
                // result rather than an error. For any other error the mapping runs a second time
                // to produce the forwarded value.
                if (ErrorMapper.fromServiceException(e) == RestErrorType.EMPTY) {
                    callback.onEmpty();
                } else {
                    callback.onError(ErrorMapper.fromServiceException(e));
                }
            }
        }, content, groupUuid);
        request.execute("SearchUserByKeyWord");
    }

    /**
     * Only the group entity is taken from the request; createGroupRequest builds its handler
     * without a key.
     */
    private void createGroup(CreateGroupRequest request) {
        createGroupRequest(request.getGroup());
    }


    private void createGroupRequest(GroupBasicInfoEntity group) {
        CacheResultHandler<GroupUuidEntity> callback = new CacheResultHandler<>(new CreateGroupTask());
        CreateGroupEndpoint createGroupEndpoint = new CreateGroupEndpoint(group);
        createGroupEndpoint.setCallback(new ServiceCallback<GroupUuidEntity>() {
            @Override
            public void onSuccess(GroupUuidEntity groupUuid) {
                // clearGroupCache runs before success is forwarded, the same step requestGroupList
                // takes when its flag is set.
                clearGroupCache();
                callback.onSuccess(groupUuid);
            }

            @Override
            public void onError(ServiceException e) {
                callback.onError(ErrorMapper.fromServiceException(e));
            }
        });
        createGroupEndpoint.execute(createGroupEndpoint.getRequestTag());
    }

    /**
     * The handler wraps a Resource of type RequestGroupListResult keyed by result.getData().
     */
    private void requestGroupList(FlaggedResult result) {
        if (result.getFlag()) {
            clearGroupCache();
        }
        fetchGroupList(new CacheLoadingHandler<>(new Resource(RequestType.RequestGroupListResult), result.getData()));
    }

    /**
     * These factory and clearing helpers each create a new cache instance per call, and clearing
     * means calling cancel on that fresh instance. Being public and static, they can be called
     * without a handler; refreshGroupRoles is the only non-static one among them.
     */
    public static GroupListCache newGroupCache() {
        return new GroupListCache();
    }

    public void fetchGroupList(final CacheLoadListener<GroupListEntity> callback) {
        final GroupListCache store = newGroupCache();
        this.requestWithCache(store, new GetGroupListEndpoint(), callback);
    }

    public static void clearGroupCache() {
        newGroupCache().cancel();
    }

    public void refreshGroupRoles(String groupId) {
        new GroupRoleListCache(groupId).cancel();
    }

    /**
     * Static counterpart of flushGroupInfo, which does the same through newGroupInfo.
     */
    public static void flushGroupInfoStatic(String groupUuid) {
        new GroupInfoCache(groupUuid).cancel();
    }

    public static void clearGroupUser(String groupUuid) {
        GroupUserListCache store = new GroupUserListCache(groupUuid);
        store.cancel();
    }

    /**
     * Fetches group info through GetGroupUserListEndpoint with the tag "GetGroupInfoEndpoint" plus
     * the id. Non-null data gets the current time in milliseconds as its photo timestamp. The
     * result is stored even when null, and then onEmpty or onSuccess is reported to the listener
     * passed in.
     */
    private void dispatchGroupInfo(final String groupId, final ResultListener listener, final GroupInfoCache store) {
        GetGroupUserListEndpoint getGroupListEndpoint = new GetGroupUserListEndpoint(groupId, new ServiceCallback<GroupEntity>() {
            @Override
            public void onSuccess(GroupEntity data) {
                if (data != null) data.setPhotoTimeStamp(new Date().getTime());
                store.storeGroupInfo(data);
                if (data == null) {
                    listener.onEmpty();
                } else {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(ServiceException e) {
                handleError(e, store, listener);
            }
        });
        getGroupListEndpoint.execute("GetGroupInfoEndpoint" + groupId);
    }
}
