/*
 * Finds every view of the create-group screen once, in the constructor, and exposes them as public
 * fields. Screen code fills and wires those fields itself; this class holds no logic.
 */
package biz.drarenor.iwc.bossattraction.controller.group.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class CreateGroupHolder {
    public CircleImageView picView;
    public TextView titleView;
    public EditText nameEdit;
    public TextView nameLengthTip;
    public Button createButton;
    /**
     * Typed as a plain View, so without a cast only View-level operations such as visibility
     * apply.
     */
    public View taxLayout;
    public Spinner taxSpinner;
    public TextView categoryView;
    public ProgressBar progressBar;

    /**
     * rootView must be the inflated create-group layout. Any id missing from it leaves its field
     * null, and a view of a different type fails its cast right here.
     */
    public CreateGroupHolder(View rootView) {
        picView = (CircleImageView) rootView.findViewById(R.id.createGroupFragment_picCircleImageView);
        titleView = (TextView) rootView.findViewById(R.id.createGroupFragment_editTextView);
        nameEdit = (EditText) rootView.findViewById(R.id.createGroupFragment_nameEditText);
        nameLengthTip = (TextView)rootView.findViewById(R.id.createGroupFragment_nameLengthTipTextView);
        createButton = (Button) rootView.findViewById(R.id.createGroupFragment_createGroupButton);
        taxLayout = rootView.findViewById(R.id.createGroupFragment_taxStatusLayout);
        taxSpinner = (Spinner)rootView.findViewById(R.id.createGroupFragment_taxStatusSpinner);
        categoryView = (TextView)rootView.findViewById(R.id.createGroupFragment_categoryTextView);
        progressBar = (ProgressBar)rootView.findViewById(R.id.createGroupFragment_imageProgressBar);
    }
}
