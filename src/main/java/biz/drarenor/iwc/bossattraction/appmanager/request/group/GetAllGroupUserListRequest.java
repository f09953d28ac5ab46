/*
 * Parameterless request of type GetAllGroupUserList with its FlaggedResult flag fixed to true; it
 * carries no other data.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;

public class GetAllGroupUserListRequest extends FlaggedResult {
    public GetAllGroupUserListRequest() {
        super(RequestType.GetAllGroupUserList, true);
    }
}
