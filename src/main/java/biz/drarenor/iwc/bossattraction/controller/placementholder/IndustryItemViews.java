/*
 * Holds the views of one industry row in the placement list, looked up once by id from the
 * inflated row so holders can bind without repeating findViewById calls.
 */
package biz.drarenor.iwc.bossattraction.controller.placementholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class IndustryItemViews {
    public TextView industryNameText;
    public TextView infoText;
    public TextView switchButton;
    public View nameLayout;
    public View arrowImage;
    public View areaLayout;
    public TextView areaText;
    public ImageView areaArrowImage;

    /**
     * The row layout must contain these ids, since a missing id leaves its field null. The casts
     * expect the name, info, switch and area texts to be TextViews and the area arrow to be an
     * ImageView; any other type throws ClassCastException.
     */
    public IndustryItemViews(View view) {
        industryNameText = (TextView) view.findViewById(R.id.indicatorPlacementIndustryItem_industryNameTextView);
        infoText = (TextView) view.findViewById(R.id.indicatorPlacementIndustryItem_infoTextView);
        switchButton = (TextView) view.findViewById(R.id.indicatorPlacementIndustryItem_switchIndustryButton);
        nameLayout = view.findViewById(R.id.indicatorPlacementIndustryItem_industryNameLayout);
        arrowImage = view.findViewById(R.id.indicatorPlacementIndustryItem_arrowImageView);
        areaLayout = view.findViewById(R.id.indicatorPlacementIndustryItem_areaLayout);
        areaText = (TextView) view.findViewById(R.id.indicatorPlacementIndustryItem_areaTextView);
        areaArrowImage = (ImageView) view.findViewById(R.id.indicatorPlacementIndustryItem_areaArrowImageView);
    }
}
