/*
 * Maps an account's or a group's free and expired flags to one of four editions, each holding the
 * string resource used as its display title; both factory methods use the same mapping and fall
 * back to defaultType.
 */
package biz.drarenor.iwc.bossattraction.v3.purchase;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public enum EditionType {

    /**
     * Professional and ProfessionalFree share one title resource, as do Trial and TrialFree, so
     * the title alone does not tell the expired variant apart.
     */
    Professional(R.string.professional_edition),
    ProfessionalFree(R.string.professional_edition),
    Trial(R.string.trial_edition),
    TrialFree(R.string.trial_edition);

    private int titleResId;

    EditionType(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return this.titleResId;
    }

    /**
     * Free and expired gives TrialFree, paid and expired gives ProfessionalFree, free and current
     * gives Trial, paid and current gives Professional; the four checks cover every flag
     * combination, so the final return is reached only if isFree or isExpired answer differently
     * across the repeated calls.
     */
    public static EditionType fromServiceInfo(AccountInfo service) {
        if (service.isFree() && service.isExpired()) {
            return TrialFree;
        }
        if (!service.isFree() && service.isExpired()) {
            return ProfessionalFree;
        }
        if (service.isFree() && !service.isExpired()) {
            return Trial;
        }
        if (!service.isFree() && !service.isExpired()) {
            return Professional;
        }
        return defaultType();
    }
    /**
     * Same mapping as fromServiceInfo, read from a group entity's flags.
     */
    public static EditionType fromLicenseInfo(GroupEntity group) {
        if (group.isFree() && group.isExpired()) {
            return TrialFree;
        }
        if (!group.isFree() && group.isExpired()) {
            return ProfessionalFree;
        }
        if (group.isFree() && !group.isExpired()) {
            return Trial;
        }
        if (!group.isFree() && !group.isExpired()) {
            return Professional;
        }
        return defaultType();
    }

    public static EditionType defaultType() {
        return TrialFree;
    }
}
