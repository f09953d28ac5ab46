/*
 * Looks up the views of the group picture header. These are a root and a cover frame, the circular
 * picture, an edit icon and an edit text, a progress bar, and a background image. The screen code
 * drives all of them.
 */
package biz.drarenor.iwc.bossattraction.controller.group.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.ui.widget.CircleImageView.CircleImageView;

public class GroupPictureHolder {
    /**
     * Both frames are cast to FrameLayout, so the layout must declare that type for these ids.
     */
    public FrameLayout rootLayout;
    public FrameLayout coverLayout;
    public CircleImageView pictureView;
    public ImageView editIcon;
    /**
     * A ProgressBar kept apart from the picture, so code can show it while an image loads.
     */
    public ProgressBar progressBar;
    public ImageView bgImage;

    public TextView editView;

    public GroupPictureHolder(View rootView) {
        bindViews(rootView);
    }

    private void bindViews(View rootView) {

        rootLayout = (FrameLayout) rootView.findViewById(R.id.groupDetailPicture_rootLayout);
        coverLayout = (FrameLayout) rootView.findViewById(R.id.groupDetailPicture_coverLayout);
        pictureView = (CircleImageView) rootView.findViewById(R.id.groupDetailPicture_pictureImageView);
        editIcon = (ImageView) rootView.findViewById(R.id.groupDetailPicture_editImageView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.groupDetailPicture_imageProgressBar);
        bgImage = (ImageView) rootView.findViewById(R.id.groupDetailPicture_bgImageView);

        editView = (TextView) rootView.findViewById(R.id.groupDetailPicture_editTextView);
    }
}
