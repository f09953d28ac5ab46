/*
 * Looks up, once, the views of the app-update tip inside a given view tree and keeps them in
 * public fields for callers to read and change.
 */
package biz.drarenor.iwc.bossattraction.v3.holder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class AppUpdateTipHolder {
    public LinearLayout rootLayout;
    public LinearLayout updateLayout;
    public TextView updateText;
    public ImageView closeImage;

    /**
     * Each lookup leaves its field null if the id is absent under rootView.
     */
    public AppUpdateTipHolder(View rootView) {
        rootLayout = rootView.findViewById(R.id.appUpdateTipLayout_rootLayout);
        closeImage = rootView.findViewById(R.id.appUpdateTipLayout_closeUpdateTipImageView);

        updateLayout = rootView.findViewById(R.id.appUpdateTipLayout_UpdateTipLayout);
        updateText = rootView.findViewById(R.id.appUpdateTipLayout_updateTipTextView);
    }
}
