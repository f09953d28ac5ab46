/*
 * Builds a group-creation request of type CreateGroup with a false flag: the constructor packs
 * group name, industry id, currency and currency name into a new GroupBasicInfoEntity that
 * getGroup returns.
 */
package biz.drarenor.iwc.bossattraction.appmanager.request.group;

import biz.drarenor.iwc.bossattraction.appmanager.request.FlaggedResult;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupBasicInfoEntity;

public class CreateGroupRequest extends FlaggedResult {

    /**
     * The entity is created here rather than passed in, so each request owns a fresh one; getGroup
     * hands out that same instance, so changes made through it alter the request.
     */
    public CreateGroupRequest(String groupName, String industryId, String currency, String currencyName) {
        super(RequestType.CreateGroup, false);
        this.group = new GroupBasicInfoEntity();
        group.setGroupName(groupName);
        group.setIndustryId(industryId);
        group.setCurrency(currency);
        group.setCurrencyName(currencyName);
    }
    private GroupBasicInfoEntity group;

    public GroupBasicInfoEntity getGroup() {
        return group;
    }
}
