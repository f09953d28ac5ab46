/*
 * Wraps one currency row: it caches the row's views and switches the row between showing its data
 * and showing an add icon.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CurrencyItemHolder {
    public ImageView flagImage;
    public TextView nameText;
    public TextView priceText;
    public View contentLayout;
    public ImageView addImage;

    /**
     * rootView is a single row, so these ids are searched only within that row, and a miss leaves
     * the field null.
     */
    public CurrencyItemHolder(View rootView) {
        flagImage = rootView
            .findViewById(R.id.homeFragmentCurrencyItem_flagImageView);
        nameText = rootView
            .findViewById(R.id.homeFragmentCurrencyItem_nameTextView);
        priceText = rootView
            .findViewById(R.id.homeFragmentCurrencyItem_priceTextView);
        contentLayout = rootView
            .findViewById(R.id.homeFragmentCurrencyItem_contentLayout);
        addImage = rootView
            .findViewById(R.id.homeFragmentCurrencyItem_addImageView);
    }

    /**
     * INVISIBLE keeps the content's space, so the row keeps its size while the add icon shows in
     * place of the data.
     */
    public void showAddState(){
        contentLayout.setVisibility(View.INVISIBLE);
        addImage.setVisibility(View.VISIBLE);
    }

    /**
     * GONE drops the add icon from layout, so only the content takes space.
     */
    public void showContentState(){
        contentLayout.setVisibility(View.VISIBLE);
        addImage.setVisibility(View.GONE);
    }

}
