/*
 * Requests leaving a group, type ExitGroupEvent with a false flag, carrying the group id and a
 * password that may already be hashed.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.util.CryptoUtil;

public class ExitGroupEventRequest extends FlaggedResult {
    public ExitGroupEventRequest(String groupId, String password, boolean hashed) {
        super(RequestType.ExitGroupEvent, false);
        this.groupId = groupId;
        this.password = password;
        this.hashed = hashed;
    }

    private String groupId;

    public boolean isHashed() {
        return hashed;
    }

    private boolean hashed;
    private String password;

    public String getGroupId() {
        return this.groupId;
    }

    /**
     * Returns the stored string unchanged when hashed is true, and otherwise hashes it with
     * SHA-256 through CryptoUtil.hashHex each time it is called.
     */
    public String getEncodedPassword() {
        if (this.hashed) {
            return this.password;
        }

        return CryptoUtil.hashHex(this.password, "SHA-256");
    }

    /**
     * Uses the group id alone as the data value; the password never enters it.
     */
    @Override
    public Object getData() {
        return this.groupId;
    }
}
