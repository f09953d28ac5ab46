/*
 * Shows one e-mail row in a group member list: the constructor looks up the row's text view once,
 * and each bindInfo call copies the item's text into it, replacing whatever a previous binding
 * left there.
 */
package biz.drarenor.iwc.bossattraction.v3.group.holder;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.v3.items.TextItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class EmailHolder extends BaseViewHolder<TextItem> {
    private TextView emailText;

    public EmailHolder(View itemView) {
        super(itemView);
        emailText = (TextView) itemView.findViewById(R.id.groupMemberEmail_emailTextView);
    }

    @Override
    public void bindInfo(TextItem data) {
        emailText.setText(data.getText());
    }
}
