/*
 * Shared by both new-feature fragments: finds the confirm button and the skip layout, which each
 * fragment wires either to advance or to post SkipIntroduceEvent.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.holder;

import android.view.View;
import android.widget.Button;

import biz.drarenor.iwc.bossattraction.R;

public class NewFeatureViewHolder {

    public Button confirmButton;
    public View skipLayout;

    public NewFeatureViewHolder(View rootView) {
        confirmButton = (Button) rootView.findViewById(R.id.newFeature_confirmButton);
        skipLayout = rootView.findViewById(R.id.newFeature_skipLayout);
    }
}
