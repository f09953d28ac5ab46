/*
 * View info for a member row of view type 0, built from a GroupEntity and an owner flag supplied
 * by the caller. The edition type, worked out once from the entity's license data, sets the
 * title's style and the text colour. The display name adds the member count, except for one fixed
 * group UUID when the member lacks the admin role.
 */
package biz.drarenor.iwc.bossattraction.v3.items;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.group.PermissionPreset;
import biz.drarenor.iwc.bossattraction.v3.purchase.EditionType;
import biz.drarenor.iwc.core.adapter.viewinfo.BaseViewInfo;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.Role;

import java.util.List;

public class MemberItem extends BaseViewInfo {
    private boolean owner;
    private GroupEntity member;

    private EditionType purchaseType;

    public MemberItem(final GroupEntity member, final boolean owner) {
        this.member = member;

        // Computed once, so getStyledTitle and getTextColor always agree for the life of this
        // item.
        this.purchaseType = EditionType.fromLicenseInfo(member);
        this.owner = owner;
    }

    public boolean isOwner() {
        return owner;
    }

    // The dummy group hides its member count unless the user holds the admin role
    public String getDisplayName(final Context context) {
        // For example, a group "Sales" with 5 users shows "Sales(5" plus the person string plus
        // ")". With the fixed UUID and no admin role, it shows "Sales(-)". The group UUID must be
        // non-null.
        return member.getGroupUuid().equals("52468F44-2994-4065-A370-70C4C7578BF8") && !hasAdminRole(member.getUserRoles()) ? member.getGroupName() + "(-)" : member.getGroupName() + "(" + member.getUserNum() + context.getString(R.string.person) + ")";
    }

    /**
     * A null or empty role list yields false; the method returns true as soon as any role id
     * equals the Admin preset's role name.
     */
    private boolean hasAdminRole(final List<Role> roles) {
        if (roles == null) {
            return false;
        }

        for (final Role role : roles) {
            if (role.getRoleId().equals(PermissionPreset.Admin.getRoleName())) {
                return true;
            }
        }

        return false;
    }

    public String getMemberName() {
        return member.getGroupPhoto();
    }

    public long getJoinTime() {
        return member.getPhotoTimeStamp();
    }

    public String getRemark() {
        return member.getIndustryName();
    }

    public CharSequence getStyledTitle(final Context context) {
        final String title = context.getString(purchaseType.getTitleResId());

        // Professional and Trial titles are returned plain; every other edition is bolded over the
        // whole title.
        switch (purchaseType) {
            case Professional:
            case Trial:
                return title;

            default: {
                final SpannableStringBuilder spannable = new SpannableStringBuilder(title);

                // With SPAN_INCLUSIVE_INCLUSIVE, text later inserted at either end of the title is
                // also bold.
                spannable.setSpan(new StyleSpan(Typeface.BOLD),
                        0,
                        title.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                return spannable;
            }
        }
    }

    public GroupEntity getMember() {
        return member;
    }

    public int getTextColor(final Context context) {
        // Matches the same edition groups as getStyledTitle: blue for Professional and Trial, red
        // for every other edition.
        switch (purchaseType) {
            case Professional:
            case Trial: {
                return context.getResources().getColor(R.color.mainColor_blue75);
            }

            default: {
                return context.getResources().getColor(R.color.mainColor_red00);
            }
        }
    }

    public int getRoleVisibility() {
        // The role view is visible only while the entity reports itself expired; otherwise it is
        // removed from layout.
        return member.isExpired() ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
