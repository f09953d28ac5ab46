/*
 * Holds the image, name and value views of one currency setting row. They are looked up once by
 * their combinedCurrencySetting ids, so the row can be filled through public fields.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.combinedoperation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CurrencySettingViewHolder {
    public ImageView imageView;
    public TextView nameTextView;
    public TextView valueTextView;

    public CurrencySettingViewHolder(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.combinedCurrencySetting_imageView);
        nameTextView = (TextView) itemView.findViewById(R.id.combinedCurrencySetting_nameTextView);
        valueTextView = (TextView) itemView.findViewById(R.id.combinedCurrencySetting_valueTextView);
    }
}
