/*
 * Finds the web-introduction tip's container, inner layout, text and close icon once, so the home
 * screen holder can expose them without repeated lookups.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class WebIntroduceTipHolder {
    public LinearLayout rootLayout;
    public LinearLayout introduceLayout;
    public TextView introduceText;
    public ImageView closeImage;

    /**
     * The LinearLayout, TextView and ImageView fields rely on generic findViewById, so a
     * mismatched view type fails with ClassCastException at assignment.
     */
    public WebIntroduceTipHolder(View rootView) {
        rootLayout = rootView
            .findViewById(R.id.webIntroduceTip_rootLayout);

        introduceLayout = rootView
            .findViewById(R.id.webIntroduceTip_webIntroduceLayout);
        introduceText = rootView
            .findViewById(R.id.webIntroduceTip_introduceTextView);
        closeImage = rootView
            .findViewById(R.id.webIntroduceTip_closeTipImageView);

    }
}
