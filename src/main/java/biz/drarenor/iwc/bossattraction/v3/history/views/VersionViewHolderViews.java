/*
 * Looks up the root layout, version text, expand arrow and divider of a version header once, when
 * the holder is built; the fields are public so VersionViewHolder reads them directly on bind and
 * on click.
 */
package biz.drarenor.iwc.bossattraction.v3.history.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class VersionViewHolderViews {

    public LinearLayout rootLayout;
    public TextView versionText;
    public View expandView;
    public View dividerView;

    public VersionViewHolderViews(View itemView) {
        rootLayout = itemView.findViewById(R.id.updateHistoryVersion_rootLayout);
        versionText = itemView.findViewById(R.id.updateHistoryVersion_versionTextView);
        expandView = itemView.findViewById(R.id.updateHistoryVersion_expandView);
        dividerView = itemView.findViewById(R.id.updateHistoryVersion_dividerView);
    }
}
