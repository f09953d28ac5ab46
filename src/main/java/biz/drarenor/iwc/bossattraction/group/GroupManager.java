/*
 * Adds a user to a group, using one of two requests depending on a search. The code first searches
 * the group for the account key. If a user is found, it invites that user's account with the
 * single role and the presentation ids. If the search comes back empty, it sends a role permission
 * update that uses the account key as the invite email. Every error path, including an error that
 * carries a cached result, reaches the caller only through callback.onError.
 */
package biz.drarenor.iwc.bossattraction.group;

import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.ResultCallback;
import biz.drarenor.iwc.bossattraction.request.BaseRequestHandler.ResultListener;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.security.group.entity.EmptyPayload;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupUserListEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.InviteByEmail;
import biz.drarenor.iwc.core.restful.security.group.entity.InviteRequest;

import java.util.ArrayList;
import java.util.List;

public class GroupManager {
    GroupRequestHandler requestHandler;
    public GroupManager(GroupRequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void syncGroup(String groupId, String accountKey, String roleId, List<String> presentationIds, ResultCallback callback) {
        // The search outcome decides what happens next: a found user is invited, an empty result
        // triggers an email invite, and an error is forwarded.
        requestHandler.searchUserByKeyWord(groupId, accountKey, new ResultListener<GroupUserListEntity>() {
            @Override
            public void onSuccess(GroupUserListEntity response) {
                // Only the first matching user is invited, and any further matches are ignored.
                GroupUserEntity set = response.getUserList().get(0);
                InviteRequest request = new InviteRequest();
                request.setInviteAccount(set.getUserAccount());
                // This is double-brace initialisation: an anonymous ArrayList subclass that holds
                // just this one role id.
                request.setRoleIds(new ArrayList<String>() {{ add(roleId); }});
                request.setPresentationIds(presentationIds);

                requestHandler.inviteGroupMemberRequest(groupId, request, new ResultCallback<EmptyPayload>() {
                    @Override
                    public void onSuccess(EmptyPayload response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(RestErrorType errorType) {
                        callback.onError(errorType);
                    }
                });
            }

            @Override
            public void onEmpty() {
                // No user matched, so the account key itself is sent as the invite email, together
                // with the role and the presentations.
                InviteByEmail emailObj = new InviteByEmail();
                emailObj.setInviteEmail(accountKey);
                emailObj.setUserRole(roleId);
                emailObj.setPresentationIds(presentationIds);

                requestHandler.updateGroupRolePermission(groupId, emailObj, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(RestErrorType errorType) {
                        callback.onError(errorType);
                    }
                });
            }

            @Override
            public void onError(RestErrorType errorType) {
                callback.onError(errorType);
            }

            @Override
            public void onErrorWithCache(RestErrorType errorType, GroupUserListEntity response) {
                // The cached search result is dropped, and the caller sees only the error.
                callback.onError(errorType);
            }
        });
    }
}
