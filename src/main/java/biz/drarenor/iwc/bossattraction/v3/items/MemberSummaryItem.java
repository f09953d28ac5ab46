/*
 * View info of type 1 that hangs under a parent CompositeViewInfo and sums up one member's edition
 * and user count. The edition type is computed once from the entity's license data in the
 * constructor.
 */
package biz.drarenor.iwc.bossattraction.v3.items;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.purchase.EditionType;
import biz.drarenor.iwc.core.adapter.viewinfo.BaseViewInfo;
import biz.drarenor.iwc.core.adapter.viewinfo.CompositeViewInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;

public class MemberSummaryItem extends BaseViewInfo {
    private GroupEntity member;
    private EditionType purchaseType;

    public MemberSummaryItem(CompositeViewInfo parent, final GroupEntity member) {
        super(parent);
        this.member = member;

        this.purchaseType = EditionType.fromLicenseInfo(member);
    }

    public GroupEntity getMember() {
        return member;
    }

    public CharSequence getTitleText(final Context context) {
        // The parts are joined without separators, so the Professional title with 5 users gives
        // the title, then "5", then the person string.
        return context.getString(purchaseType.getTitleResId()) + member.getUserNum()
                + context.getString(R.string.person);
    }

    public String getMemberName() {
        return member.getGroupName();
    }

    public String getMemberEmail() {
        // Returns the entity's group photo field as the email.
        return member.getGroupPhoto();
    }

    public long getJoinTime() {
        return member.getPhotoTimeStamp();
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
