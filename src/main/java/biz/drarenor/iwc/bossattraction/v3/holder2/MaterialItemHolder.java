/*
 * Wraps one material row, caching its name, price, percentage and add icon, and switches the row
 * between its data and the add icon.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class MaterialItemHolder {
    public View contentLayout;
    public TextView nameText;
    public TextView priceText;
    public TextView percentText;
    public ImageView addImage;

    public MaterialItemHolder(View rootView) {
        contentLayout = rootView
            .findViewById(R.id.homeFragmentMaterialItem_contentLayout);
        nameText = rootView
            .findViewById(R.id.homeFragmentMaterialItem_nameTextView);
        priceText = rootView
            .findViewById(R.id.homeFragmentMaterialItem_priceTextView);
        percentText = rootView
            .findViewById(R.id.homeFragmentMaterialItem_percentTextView);
        addImage = rootView
            .findViewById(R.id.homeFragmentMaterialItem_addImageView);
    }

    /**
     * INVISIBLE keeps the content's space, so the add icon appears without the row changing size.
     */
    public void showAddState(){
        contentLayout.setVisibility(View.INVISIBLE);
        addImage.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the icon from layout; each of these two methods sets both views, so calling
     * either fully sets a row's state.
     */
    public void showContentState(){
        contentLayout.setVisibility(View.VISIBLE);
        addImage.setVisibility(View.GONE);
    }
}
