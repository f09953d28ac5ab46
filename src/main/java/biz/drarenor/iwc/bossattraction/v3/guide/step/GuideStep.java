/*
 * Guide popup for inviting group members: a() inflates that layout and makes its got-it text post
 * InviteGroupMemberGotIt on the shared holder. The other methods return the constants 4, 16, 0 and
 * -16. These are the same values that description steps 1 to 3 get from GuideHelper through their
 * padding and offsets.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.step;

import android.view.LayoutInflater;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.v3.guide.action.GuideEventType;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.InviteGroupMemberViewHolder;

public class GuideStep implements com.blog.www.guideview.c {

    @Override
    public View a(LayoutInflater layoutInflater) {
        View inflated = layoutInflater.inflate(R.layout.invite_group_member_component_layout, null);
        InviteGroupMemberViewHolder holder = new InviteGroupMemberViewHolder(inflated);

        holder.gotItText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HolderRegistry.getSharedHolder().post(new ValueHolder(GuideEventType.InviteGroupMemberGotIt));
            }
        });

        return inflated;
    }

    @Override
    public int b() {
        return 4;
    }

    @Override
    public int c() {
        return 16;
    }

    @Override
    public int d() {
        return 0;
    }

    /**
     * Matches the offsetY of -16 that GuideHelper gives description steps 1 to 3.
     */
    @Override
    public int e() {
        return -16;
    }
}
