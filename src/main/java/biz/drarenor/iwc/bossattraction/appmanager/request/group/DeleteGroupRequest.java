/*
 * Requests deletion of a group, type DeleteGroup with a true flag, carrying the group id and a
 * password that may already be hashed; getData uses the group id alone.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.util.CryptoUtil;

public class DeleteGroupRequest extends FlaggedResult {
    private String groupId;
    private String password;
    private boolean hashed;

    public DeleteGroupRequest(String groupId, String password, boolean hashed) {
        super(RequestType.DeleteGroup, true);
        this.groupId = groupId;
        this.password = password;
        this.hashed = hashed;
    }

    @Override
    public Object getData() {
        return groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isHashed() {
        return hashed;
    }

    /**
     * When hashed is true the stored string is returned as given; otherwise it is run through
     * CryptoUtil.hashHex with SHA-256 on every call, and the field keeps the unhashed text.
     */
    public String getEncodedPassword() {
        if (hashed) {
            return password;
        }

        return CryptoUtil.hashHex(password, "SHA-256");
    }
}
