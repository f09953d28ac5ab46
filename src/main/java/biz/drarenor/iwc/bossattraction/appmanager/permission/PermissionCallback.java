/*
 * Receives the outcome of a permission fetch: the parsed response on success, or the service
 * exception on failure.
 */
package biz.drarenor.iwc.bossattraction.appmanager.permission;

import biz.drarenor.iwc.core.restful.security.permissions.permissiondata.PermissionsResponse;
import biz.drarenor.iwc.restfulengine.ServiceException;

/**
 * Get permission callback.
 */
public interface PermissionCallback {

    void onSuccess(PermissionsResponse response);

    void onFailure(ServiceException error);
}
