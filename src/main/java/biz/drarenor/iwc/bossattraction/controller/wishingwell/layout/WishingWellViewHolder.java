/*
 * Looks up the feedback screen's widgets once from a root view and exposes them as public fields,
 * with the three image slots held as parallel arrays.
 */
package biz.drarenor.iwc.bossattraction.controller.wishingwell.layout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Holds the feedback (wishing well) screen's widgets: the title switcher, the opinion text, the
 * submit button and three image slots, each with a thumbnail, a delete button and an upload
 * progress bar at the same index.
 */
public class WishingWellViewHolder {
    public TextView titleTextView;
    public ImageView previousTitleImageView;
    public ImageView nextTitleImageView;
    public EditText opinionEditText;
    public TextView submitButton;
    /**
     * The slot arrays are index-aligned and fixed at length 3: thumbnails[i], deleteThumbnails[i]
     * and uploadImageProgressBars[i] all belong to slot i, where index 0 is the layout's numbered
     * slot 1.
     */
    public ImageView[] thumbnails;
    public ImageView[] deleteThumbnails;
    public ProgressBar[] uploadImageProgressBars;

    /**
     * A field is null if rootView holds no view with that id, and a view of another type under an
     * id makes its cast throw ClassCastException.
     */
    public WishingWellViewHolder(View rootView) {
        titleTextView = (TextView) rootView.findViewById(R.id.wishingWellLayout_titleTextView);
        previousTitleImageView = (ImageView) rootView.findViewById(R.id.wishingWellLayout_previousTitleImageView);
        nextTitleImageView = (ImageView) rootView.findViewById(R.id.wishingWellLayout_nextTitleImageView);
        opinionEditText = (EditText) rootView.findViewById(R.id.wishingWellLayout_opinionEditText);
        submitButton = (TextView) rootView.findViewById(R.id.wishingWellLayout_submitButton);
        // The order in each array follows the numbered ids, so adding a slot means adding an entry
        // to all three arrays.
        thumbnails = new ImageView[]{
                (ImageView) rootView.findViewById(R.id.wishingWellLayout_thumbnail1ImageView),
                (ImageView) rootView.findViewById(R.id.wishingWellLayout_thumbnail2ImageView),
                (ImageView) rootView.findViewById(R.id.wishingWellLayout_thumbnail3ImageView)
        };
        deleteThumbnails = new ImageView[]{
                (ImageView) rootView.findViewById(R.id.wishingWellLayout_deleteThumbnail1ImageView),
                (ImageView) rootView.findViewById(R.id.wishingWellLayout_deleteThumbnail2ImageView),
                (ImageView) rootView.findViewById(R.id.wishingWellLayout_deleteThumbnail3ImageView)
        };
        uploadImageProgressBars = new ProgressBar[]{
                (ProgressBar) rootView.findViewById(R.id.wishingWellLayout_uploadImage1ProgressBar),
                (ProgressBar) rootView.findViewById(R.id.wishingWellLayout_uploadImage2ProgressBar),
                (ProgressBar) rootView.findViewById(R.id.wishingWellLayout_uploadImage3ProgressBar)
        };
    }
}
