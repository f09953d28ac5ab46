/*
 * First page of the new-feature introduction: it inflates its layout, titles the toolbar without
 * an up arrow and wires two actions. Confirm hands a new NewFeatureSecondFragment to
 * postFragmentEvent under the tag Introduce_2_Fragment, and skip posts SkipIntroduceEvent on the
 * shared holder. Views are bound in onCreateView and listeners attached in onActivityCreated,
 * which runs after it, so viewHolder is already set when used.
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

public class NewFeatureFirstFragment extends BaseFragment {

    private NewFeatureViewHolder viewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.new_feature_1_layout, null);
        viewHolder = new NewFeatureViewHolder(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must be an AppCompatActivity, because the casts inside setupToolbar
        // throw otherwise.
        setupToolbar();

        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postFragmentEvent("Introduce_2_Fragment", new NewFeatureSecondFragment());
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

        // A host layout with no toolbar id leaves the action bar untouched.
        if (null != toolbar) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(getString(R.string.Introduce_title_1));
            ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }
}
