/*
 * Row model for a label and its value, shown through NameValueViewHolder under view type 2. Only
 * name and value come from the constructor. The optional fields set through setters control how
 * that holder styles and wires the row, and each is applied again on every bind.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.item;

import android.view.View;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class NameValueItem implements ItemInfo {
    private String name;
    private String value;
    private Integer iconRes;
    /**
     * Defaults to false, so the arrow stays hidden unless it is turned on.
     */
    private boolean arrowVisible = false;
    /**
     * Holds a color resource id, not a color value. The default of 0 makes NameValueViewHolder
     * leave the value text color as it is.
     */
    private int textColor;
    /**
     * When not null, NameValueViewHolder makes the whole row clickable and gives it a
     * pressed-state background. When null, the row is not clickable.
     */
    private View.OnClickListener clickListener;

    public NameValueItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public void setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }
}
