/*
 * Builds the rows of a settings-style menu list, with BaseInfoAdapter holding the items and this
 * class only mapping view types to layouts and holders. Types 0 to 3 produce an option row, the
 * personal data row, the notification switch row and the plan row, each bound later by its own
 * holder.
 */
package biz.drarenor.iwc.bossattraction.controller.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.home.viewholder.MoreOptionViewHolder;
import biz.drarenor.iwc.bossattraction.controller.home.viewholder.NotificationSwitchViewHolder;
import biz.drarenor.iwc.bossattraction.controller.home.viewholder.PersonalDataViewHolder;
import biz.drarenor.iwc.bossattraction.controller.home.viewholder.VersionOrderViewHolder;
import biz.drarenor.iwc.core.adapter.BaseInfoAdapter;

public class HomeMenuAdapter extends BaseInfoAdapter {
    private LayoutInflater inflater;

    public HomeMenuAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type each item reports must be one of 0 to 3; any other value makes this method
        // return null instead of a holder.
        switch (viewType) {
            case 0:
                return new MoreOptionViewHolder(inflater.inflate(R.layout.more_option_item, parent, false));
            case 1:
                return new PersonalDataViewHolder(inflater.inflate(R.layout.more_personal_data_item, parent, false));
            case 2:
                return new NotificationSwitchViewHolder(inflater.inflate(R.layout.more_notification_switch_item, parent, false));
            case 3:
                return new VersionOrderViewHolder(inflater.inflate(R.layout.more_version_order_item, parent, false));
        }

        return null;
    }

}
