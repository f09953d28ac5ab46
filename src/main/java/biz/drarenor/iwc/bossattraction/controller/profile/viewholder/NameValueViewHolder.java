/*
 * Shows a NameValueItem as a label, a value, and an optional arrow. The three views and the
 * layout's original background are found once at construction. Each bind then sets the text, the
 * value color, the arrow, and the click behavior from the item.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.viewholder;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.profile.item.NameValueItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class NameValueViewHolder extends BaseViewHolder<NameValueItem> {
    private TextView nameText;
    private TextView valueText;
    private ImageView arrowImage;
    /**
     * Saved from the inflated layout so a row without a listener can get its original background
     * back after a reused holder showed the clickable one.
     */
    private Drawable defaultBackground;

    public NameValueViewHolder(View itemView) {
        super(itemView);

        nameText = itemView.findViewById(R.id.item_nameValue_nameTextView);
        valueText = itemView.findViewById(R.id.item_nameValue_valueTextView);
        arrowImage = itemView.findViewById(R.id.item_nameValue_arrowImageView);
        defaultBackground = itemView.getBackground();
    }

    @Override
    public void bindInfo(NameValueItem item) {
        // A value of 0 means no color was set, and the text keeps its current color. Any other
        // value is resolved as a color resource id.
        if (item.getTextColor() != 0) {
            valueText.setTextColor(getContext().getResources().getColor(item.getTextColor()));
        }

        // The listener and the clickable background are set or cleared on every bind, so a reused
        // holder does not keep them from an earlier item.
        if (item.getClickListener() != null) {
            itemView.setOnClickListener(item.getClickListener());
            itemView.setBackgroundResource(R.drawable.bg_white_click_gray);
        } else {
            itemView.setOnClickListener(null);
            // setOnClickListener makes the view clickable even when given null, so clickable is
            // cleared after it. Swapping these two calls would leave the row clickable.
            itemView.setClickable(false);
            itemView.setBackground(defaultBackground);
        }

        // Visibility is set in both branches so a reused holder does not keep the earlier item's
        // arrow state.
        if (item.isArrowVisible()) {
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.GONE);
        }

        nameText.setText(item.getName());
        valueText.setText(item.getValue());
    }
}
