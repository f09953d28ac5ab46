/*
 * Finds the close-project button's root layout and label inside the given view; the root id is the
 * same one ProjectDetailHolder reads as closeProjectButton.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CloseProjectHolder {

    public LinearLayout rootLayout;
    public TextView closeTextView;

    public CloseProjectHolder(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.closeProjectButton_rootLayout);
        closeTextView = (TextView) view.findViewById(R.id.closeProjectButton_closeTextView);
    }
}
