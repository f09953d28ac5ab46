package biz.drarenor.iwc.bossattraction.controller.currency;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Widgets of one exchange-rate row (currency_setting_item): flag, name, price and time, the remind
 * icon, and the delete button and drag handle shown while the list is edited.
 */
public class CurrencyItemViewHolder {
    public View rootView;
    public ImageView flagImageView;
    public TextView nameTextView;
    public TextView priceTextView;
    public TextView timeTextView;
    public ImageView remindImageView;
    /**
     * Typed as plain Views, so the layout may use any view type for them.
     */
    public View deleteButton;
    public View dragHandle;

    /**
     * Every widget is looked up once. A view missing from the layout leaves its field null.
     */
    public CurrencyItemViewHolder(View itemView) {
        rootView = itemView;
        flagImageView = (ImageView) itemView.findViewById(R.id.currencySettingItem_flagImageView);
        nameTextView = (TextView) itemView.findViewById(R.id.currencySettingItem_nameTextView);
        priceTextView = (TextView) itemView.findViewById(R.id.currencySettingItem_priceTextView);
        timeTextView = (TextView) itemView.findViewById(R.id.currencySettingItem_timeTextView);
        remindImageView = (ImageView) itemView.findViewById(R.id.currencySettingItem_remindImageView);
        deleteButton = itemView.findViewById(R.id.currencySettingItem_deleteButton);
        dragHandle = itemView.findViewById(R.id.currencySettingItem_dragHandle);
    }
}
