/*
 * Builds a row of view type 13 that shows the member's edition and expiry date. Both values are
 * computed once in the constructor, so later changes to the entity are not reflected.
 */
package biz.drarenor.iwc.bossattraction.v3.items;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.purchase.EditionType;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.DisplayFormat;

import java.util.Date;

public class ExpiryItem implements ItemInfo {
    private Date expiryDate;
    private GroupEntity member;
    private EditionType purchaseType;

    public ExpiryItem(final GroupEntity member) {
        this.member = member;

        // Date(long) reads the value as milliseconds since the epoch.
        this.expiryDate = new Date(member.getExpiredDate2());
        this.purchaseType = EditionType.fromLicenseInfo(member);
    }

    public String getExpiryText(final Context context) {

        // Builds "<edition title> <expiry_date label>:<date>", with a space between the first two
        // parts and none after the colon.
        return context.getString(purchaseType.getTitleResId()) + " "
                + context.getString(R.string.expiry_date)
                + ":"
                + DisplayFormat.formatSlashDate(expiryDate);
    }

    @Override
    public int getItemViewType() {
        return 13;
    }
}
