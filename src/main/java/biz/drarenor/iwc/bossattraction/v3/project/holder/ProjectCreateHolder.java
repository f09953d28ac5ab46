/*
 * Binds the views of a project creation form: name, owner, phone and date rows, each with an edit
 * icon, plus header and save labels. The constructor finds all views, then installs listeners so
 * that clicking the name, owner or phone icon focuses its EditText; the date icon gets no listener
 * here. setEditImagesVisible switches the four icons together.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ProjectCreateHolder {
    public TextView headerTextView;
    public TextView saveTextView;

    public EditText nameEditText;
    public ImageView nameEditImage;

    public EditText ownerEditText;
    public ImageView ownerEditImage;

    public EditText phoneEditText;
    public ImageView phoneEditImage;

    public LinearLayout dateLayout;
    public TextView dateTextView;
    public ImageView dateEditImage;

    public ProjectCreateHolder(View view) {
        nameEditText = (EditText) view.findViewById(R.id.projectCreateFragment_projectNameEditText);
        nameEditImage = (ImageView)
                view.findViewById(R.id.projectCreateFragment_projectNameEditImageView);

        ownerEditText = (EditText)
                view.findViewById(R.id.projectCreateFragment_projectOwnerEditText);
        ownerEditImage = (ImageView)
                view.findViewById(R.id.projectCreateFragment_projectOwnerEditImageView);

        phoneEditText = (EditText)
                view.findViewById(R.id.projectCreateFragment_cellPhoneNumberEditText);
        phoneEditImage = (ImageView)
                view.findViewById(R.id.projectCreateFragment_cellPhoneEditImageView);

        dateLayout = (LinearLayout) view.findViewById(R.id.modifyTaskFragment_dateLayout);
        dateTextView = (TextView) view.findViewById(R.id.projectCreateFragment_dateTextView);
        dateEditImage = (ImageView) view.findViewById(R.id.projectCreateFragment_dateEditImageView);

        headerTextView = (TextView) view.findViewById(R.id.projectCreateFragment_headerTextView);
        saveTextView = (TextView) view.findViewById(
                R.id.projectCreateFragment_saveTextView);

        // Must follow the lookups: the listeners are set on the icon fields, and a missing id
        // leaves one null so setOnClickListener throws.
        setupFocusListeners();
    }

    private void setupFocusListeners() {
        // The listener only moves focus to the matching field and leaves its contents alone.
        nameEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEditText.requestFocus();
            }
        });

        ownerEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownerEditText.requestFocus();
            }
        });

        phoneEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEditText.requestFocus();
            }
        });
    }

    /**
     * The icons are set one by one rather than through an array, so adding an icon to the form
     * means adding it to both branches.
     */
    public void setEditImagesVisible(boolean visible) {
        if (visible) {
            nameEditImage.setVisibility(View.VISIBLE);
            ownerEditImage.setVisibility(View.VISIBLE);
            phoneEditImage.setVisibility(View.VISIBLE);
            dateEditImage.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the icons from layout, so their rows reflow instead of keeping an empty
            // slot.
            nameEditImage.setVisibility(View.GONE);
            ownerEditImage.setVisibility(View.GONE);
            phoneEditImage.setVisibility(View.GONE);
            dateEditImage.setVisibility(View.GONE);
        }
    }
}
