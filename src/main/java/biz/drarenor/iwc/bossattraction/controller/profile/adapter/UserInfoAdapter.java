/*
 * Creates the view holders for the profile list. Each integer view type maps to one layout and one
 * holder class. The numbers match what getItemViewType returns in TitleItem (0), PhotoItem (1),
 * NameValueItem (2) and ChangePasswordItem (3), so a new row kind needs a new item number and a
 * new case here.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.profile.viewholder.AvatarViewHolder;
import biz.drarenor.iwc.bossattraction.controller.profile.viewholder.ChangePasswordViewHolder;
import biz.drarenor.iwc.bossattraction.controller.profile.viewholder.NameValueViewHolder;
import biz.drarenor.iwc.bossattraction.controller.profile.viewholder.TitleViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class UserInfoAdapter extends BaseInfoAdapter {
    /**
     * Created once from the constructor's context and reused for every row this adapter inflates.
     */
    private LayoutInflater inflater;

    public UserInfoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case inflates with attachToRoot false, because the RecyclerView attaches the row
        // view itself.
        switch (viewType) {
            case 0:
                return new TitleViewHolder(
                        inflater.inflate(R.layout.user_info_title_recyclerview_item, parent, false)
                );
            case 1:
                return new AvatarViewHolder(
                        inflater.inflate(R.layout.user_info_photo_item, parent, false)
                );
            case 2:
                return new NameValueViewHolder(
                        inflater.inflate(R.layout.item_name_value_recyclerview_layout, parent, false)
                );
            case 3:
                return new ChangePasswordViewHolder(
                        inflater.inflate(R.layout.user_info_change_password_recyclerview_item, parent, false)
                );
            default:
                // Any view type outside 0 to 3 gets null instead of a holder.
                return null;
        }
    }
}
