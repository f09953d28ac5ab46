/*
 * Resolves the widgets of a selectable company row from an inflated view and exposes them as
 * public fields; CompanyToggleViewHolder builds one per row and wires its toggle.
 */
package biz.drarenor.iwc.bossattraction.v3.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import biz.drarenor.iwc.bossattraction.R;

public class CommonSelectCompanyViews {
    public View rootLayout;
    public TextView nameTextView;
    public ToggleButton toggleButton;
    public ImageView arrowImageView;
    public View dividerView;

    /**
     * Every lookup is scoped to rootView, so the row layout must define these ids; a cast throws
     * ClassCastException if an id names another widget type.
     */
    public CommonSelectCompanyViews(View rootView) {
        this.rootLayout = rootView.findViewById(R.id.commonSelectCompany_rootLayout);
        this.nameTextView = (TextView) rootView.findViewById(R.id.commonSelectCompany_nameTextView);
        this.toggleButton = (ToggleButton) rootView.findViewById(R.id.commonSelectCompany_toggleButton);
        this.arrowImageView = (ImageView) rootView.findViewById(R.id.commonSelectCompany_arrowImageView);
        this.dividerView = rootView.findViewById(R.id.commonSelectCompany_dividerView);
    }
}
