/*
 * Looks up the widgets of one material list row once, in the constructor, and exposes them as
 * public fields for SettingItemHolder to fill. The row has a display part (price, percent, time
 * and remind icon) and an edit part (delete button and drag handle). SettingItemHolder toggles
 * visibility between the two parts.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class MaterialListItemHolder {

    public TextView name;

    public TextView price;
    public TextView priceUnit;

    public TextView percent;
    public TextView time;

    public ImageView remindIcon;

    /**
     * In edit mode SettingItemHolder hides these containers, and with them the price and percent
     * texts inside.
     */
    public View priceLayout;
    public View percentLayout;

    public ImageButton deleteButton;
    public ImageView dragHandle;

    public MaterialListItemHolder(View view) {
        bindViews(view);
    }

    private void bindViews(View view) {
        name = (TextView) view.findViewById(R.id.materialListItem_nameTextView);

        price = (TextView) view.findViewById(R.id.materialListItem_priceTextView);
        priceUnit = (TextView) view.findViewById(R.id.materialListItem_priceUnitTextView);

        percent = (TextView) view.findViewById(R.id.materialListItem_percentTextView);
        time = (TextView) view.findViewById(R.id.materialListItem_timeTextView);
        remindIcon = (ImageView) view.findViewById(R.id.materialListItem_remindImage);

        priceLayout = view.findViewById(R.id.materialListItem_priceLayout);
        percentLayout = view.findViewById(R.id.materialListItem_percentLayout);

        deleteButton = (ImageButton) view.findViewById(R.id.drag_deleteButton);
        dragHandle = (ImageView) view.findViewById(R.id.drag_handlerImageView);
    }
}
