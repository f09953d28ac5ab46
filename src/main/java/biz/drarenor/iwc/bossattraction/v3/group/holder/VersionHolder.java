/*
 * Shows a group's expiry text: the text view is found once in the constructor, and bindInfo sets
 * it from the item's getExpiryText using the holder's context.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.items.ExpiryItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class VersionHolder extends BaseViewHolder<ExpiryItem> {
    private TextView versionText;

    public VersionHolder(View itemView) {
        super(itemView);
        versionText = (TextView) itemView.findViewById(R.id.groupDetailVersionMember_versionTetView);
    }

    @Override
    public void bindInfo(ExpiryItem data) {
        versionText.setText(data.getExpiryText(getContext()));
    }
}
