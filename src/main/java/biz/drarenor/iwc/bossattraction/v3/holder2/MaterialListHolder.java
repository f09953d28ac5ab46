/*
 * Caches the material section and wraps each row already in contentLayout in a MaterialItemHolder,
 * so callers fill rows by index.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.view.View;
import android.widget.LinearLayout;

import biz.drarenor.iwc.bossattraction.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialListHolder {
    public LinearLayout titleLayout;
    public LinearLayout contentLayout;
    public List<MaterialItemHolder> items;
    public View moreText;
    public View emptyLayout;
    public View emptyButton;

    public MaterialListHolder(View rootView) {
        titleLayout = rootView.findViewById(R.id.homeFragmentMaterial_titleLayout);
        contentLayout = rootView.findViewById(R.id.homeFragmentMaterial_contentLayout);

        items = new ArrayList<>();
        // Rows are read once: a layout with four children gives items 0 to 3 in child order, and
        // none gives an empty list; a null contentLayout throws NullPointerException here.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            items.add(new MaterialItemHolder(contentLayout.getChildAt(i)));
        }

        emptyLayout = rootView.findViewById(R.id.homeFragmentMaterial_emptyLayout);
        emptyButton = rootView.findViewById(R.id.homeFragmentMaterial_emptyButton);
        moreText = rootView.findViewById(R.id.homeFragmentMaterial_moreTextView);
    }
}
