/*
 * Second and last page of the new-feature introduction. It sets up like the first page, but it
 * also opts into options-menu callbacks and shows the toolbar's up arrow. Both its confirm button
 * and its skip link post SkipIntroduceEvent, so finishing and skipping end the introduction
 * through the same event. viewHolder is set in onCreateView and used once onActivityCreated runs.
 */
package biz.drarenor.iwc.bossattraction.v3.guide.newfeature;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.NewFeatureViewHolder;
import biz.drarenor.iwc.bossattraction.v3.guide.newfeature.action.SkipIntroduceEvent;

public class NewFeatureSecondFragment extends BaseFragment {

    private NewFeatureViewHolder viewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.new_feature_2_layout, null);
        viewHolder = new NewFeatureViewHolder(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts this fragment into options-menu callbacks, which is how the up arrow enabled in
        // setupToolbar is reported.
        setHasOptionsMenu(true);

        setupToolbar();

        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm on the final page ends the introduction with the same event as skip.
                HolderRegistry.getSharedHolder().post(new SkipIntroduceEvent());
            }
        });

        viewHolder.skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HolderRegistry.getSharedHolder().post(new SkipIntroduceEvent());
            }
        });
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        // Requires an AppCompatActivity host; if the layout has no toolbar, nothing is changed.
        if (null != toolbar) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(getString(R.string.Introduce_title_2));
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
