/*
 * Caches the views of a snapshot overview card: its name, reach rate, a progress bar in its frame,
 * and actual and target name and value labels. It keeps the root view so that applyStyle can later
 * reach its context, and so it can turn resource ids into the card's name text, name color and
 * progress drawable.
 */
package biz.drarenor.iwc.bossattraction.v3.viewholder4;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class SnapshotOverViewHolder {

    /**
     * The root is kept mainly to supply a Context in applyStyle. The other fields are found inside
     * it.
     */
    public View view;
    public RelativeLayout contentLayout;
    public TextView nameTextView;
    public TextView reachRateTextView;
    public FrameLayout progressLayout;
    public ProgressBar progressBar;
    public TextView actualValueNameTextView;
    public TextView actualValueTextView;
    public TextView targetNameTextView;
    public TextView targetValueTextView;

    public SnapshotOverViewHolder(View view) {
        this.view = view;
        contentLayout = (RelativeLayout) view.findViewById(R.id.snapshotOverViewItemView_contentLayout);
        nameTextView = (TextView) view.findViewById(R.id.snapshotOverViewItemView_nameTextView);
        reachRateTextView = (TextView) view.findViewById(R.id.snapshotOverViewItemView_reachRateTextView);
        progressLayout = (FrameLayout) view.findViewById(R.id.snapshotOverViewItemView_progressLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.snapshotOverViewItemView_progressBar);
        actualValueNameTextView = (TextView) view.findViewById(R.id.snapshotOverViewItemView_actualValueNameTextView);
        actualValueTextView = (TextView) view.findViewById(R.id.snapshotOverViewItemView_actualValueTextView);
        targetNameTextView = (TextView) view.findViewById(R.id.snapshotOverViewItemView_targetNameTextView);
        targetValueTextView = (TextView) view.findViewById(R.id.snapshotOverViewItemView_targetValueTextView);

    }

    /**
     * All three arguments are resource ids: a string for the name, a color for the name text and a
     * drawable for the bar. Despite its name, progressColor is read as a drawable resource. A
     * wrong resource type makes the lookup throw.
     */
    public void applyStyle(int nameRes, int nameColor, int progressColor) {
        // This Resources.getColor(int) call reads the color without a theme. ContextCompat is used
        // only for the drawable.
        int nameTextColor = view.getContext().getResources().getColor(nameColor);
        Drawable backgroundDrawable = ContextCompat.getDrawable(view.getContext(), progressColor);
        String nameText = view.getContext().getString(nameRes);

        nameTextView.setText(nameText);
        nameTextView.setTextColor(nameTextColor);
        // This replaces the bar's progress drawable outright. Calling applyStyle again on a reused
        // holder swaps it for the new one.
        progressBar.setProgressDrawable(backgroundDrawable);

    }
}
