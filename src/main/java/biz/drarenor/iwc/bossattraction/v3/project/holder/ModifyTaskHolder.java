/*
 * Binds the views of a task edit form and wires its small edit icons to the fields they sit
 * beside. The constructor first finds every view, then gathers the five edit icons into
 * editImages, then installs click listeners, in that order because both later steps use the
 * looked-up references. Clicking the task name, owner, cellphone or note icon moves focus to its
 * EditText; the date icon gets no listener here. setEditImagesVisible shows or hides all five
 * icons together.
 */
package biz.drarenor.iwc.bossattraction.v3.project.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class ModifyTaskHolder {

    public TextView headerTextView;

    public EditText taskNameEditText;
    public ImageView taskNameEditImage;

    public EditText ownerEditText;
    public ImageView ownerEditImage;

    public EditText cellphoneEditText;
    public ImageView cellphoneEditImage;

    public EditText noteEditText;
    public ImageView noteEditImage;

    public LinearLayout dateLayout;
    public TextView dateTextView;
    public ImageView dateEditImage;

    /**
     * deleteLayout and modifyLayout are held as plain View, so only View methods such as
     * setVisibility are available on them without a cast.
     */
    public View deleteLayout;
    public TextView deleteTextView;
    public TextView editSaveTextView;

    public View modifyLayout;
    public TextView saveTextView;
    public TextView anotherTextView;

    /**
     * Holds the icons setEditImagesVisible toggles; it is built after the lookups, since an array
     * built earlier would hold nulls.
     */
    private ImageView[] editImages;

    public ModifyTaskHolder(View view) {
        headerTextView = (TextView) view.findViewById(R.id.modifyTaskFragment_headerTextView);

        taskNameEditText = (EditText)
                view.findViewById(R.id.modifyTaskFragment_taskNameEditText);
        taskNameEditImage = (ImageView)
                view.findViewById(R.id.modifyTaskFragment_taskNameEditImageView);

        ownerEditText = (EditText)
                view.findViewById(R.id.modifyTaskFragment_ownerEditText);
        ownerEditImage = (ImageView)
                view.findViewById(R.id.modifyTaskFragment_ownerEditImageView);

        cellphoneEditText = (EditText)
                view.findViewById(R.id.modifyTaskFragment_cellphoneEditText);
        cellphoneEditImage = (ImageView)
                view.findViewById(R.id.modifyTaskFragment_cellphoneEditImageView);

        noteEditText = (EditText)
                view.findViewById(R.id.modifyTaskFragment_noteEditText);
        noteEditImage = (ImageView)
                view.findViewById(R.id.modifyTaskFragment_noteEditImageView);

        dateLayout = (LinearLayout) view.findViewById(R.id.modifyTaskFragment_dateLayout);
        dateTextView = (TextView) view.findViewById(R.id.modifyTaskFragment_dateTextView);
        dateEditImage = (ImageView) view.findViewById(R.id.modifyTaskFragment_dateEditImageView);

        deleteLayout = view.findViewById(R.id.modifyTaskFragment_deleteLayout);
        deleteTextView = (TextView) view.findViewById(R.id.modifyFragment_deleteTextView);
        editSaveTextView = (TextView) view.findViewById(R.id.modifyFragment_editSaveTextView);

        modifyLayout = view.findViewById(R.id.modifyFragment_modifyLayout);
        saveTextView = (TextView) view.findViewById(R.id.modifyFragment_saveTextView);
        anotherTextView = (TextView) view.findViewById(R.id.modifyFragment_anotherTextView);

        editImages = new ImageView[] {
                taskNameEditImage,
                ownerEditImage,
                cellphoneEditImage,
                noteEditImage,
                dateEditImage
        };

        // Called last so each icon field is already set; a missing id in the layout leaves that
        // field null and makes setOnClickListener throw here.
        setupFocusListeners();
    }

    private void setupFocusListeners() {
        // requestFocus only moves focus to the matching field; its text is left unchanged.
        taskNameEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taskNameEditText.requestFocus();
            }
        });

        ownerEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownerEditText.requestFocus();
            }
        });

        cellphoneEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cellphoneEditText.requestFocus();
            }
        });

        noteEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteEditText.requestFocus();
            }
        });
    }

    /**
     * With true every icon becomes VISIBLE; with false GONE, so the icons also give up their
     * layout space instead of leaving blank gaps as INVISIBLE would.
     */
    public void setEditImagesVisible(boolean visible) {
        if (visible) {
            for (ImageView editImage : editImages) {
                editImage.setVisibility(View.VISIBLE);
            }
        } else {
            for (ImageView editImage : editImages) {
                editImage.setVisibility(View.GONE);
            }
        }
    }
}
