/*
 * Hosts the new-feature introduction pages, starting with NewFeatureFirstFragment in the layout's
 * container. While resumed, it handles two values from the shared holder: StartFragment actions
 * push the carried fragment onto the back stack, and FeatureAction.Skip opens GuideActivity and
 * closes this screen. The back key pops pages until one remains and then finishes.
 */
package biz.drarenor.iwc.bossattraction.v3.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import biz.drarenor.iwc.bossattraction.BaseActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.ActionType;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.v3.guide.newfeature.NewFeatureFirstFragment;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntroduceNewFeatureActivity extends BaseActivity implements MainEventListener<ValueHolder> {

    /**
     * Skip has no data of its own; onEventReceived matches it by comparing a holder's value
     * against it.
     */
    public enum FeatureAction {
        Skip
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_feature_layout);

        // The first page goes on the back stack, so the count starts at 1 and onBackPressed
        // finishes from there.
        replaceFragment("Introduce_1_Fragment", new NewFeatureFirstFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with onPause, so pages and skips are handled only while this activity is in the
        // foreground.
        HolderRegistry.getSharedHolder().registerListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        HolderRegistry.getSharedHolder().unregisterListener(this);
    }

    @Override
    public void onBackPressed() {
        final FragmentManager fm = getSupportFragmentManager();

        // With two or more pages, the top one is popped at once; with one, the activity finishes
        // rather than leaving the container empty.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
            fm.executePendingTransactions();
        } else {
            finish();
        }
    }

    private void handleStartFragment(final StartFragmentAction action) {
        replaceFragment(action.getTag(), action.getFragment());
    }

    protected void replaceFragment(final String tag, final Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.newFeatureLayout_containerLayout, fragment);
        transaction.addToBackStack(tag);

        transaction.commit();
    }

    /**
     * Starts GuideActivity with a slide animation and finishes, so pressing back from the guide
     * does not return to the introduction.
     */
    private void createLoadingDialog() {
        startActivity(new Intent(this, GuideActivity.class));
        overridePendingTransition(R.anim.sliding_in_right, R.anim.sliding_out_right);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceived(final ValueHolder holder) {
        if (holder.getValue() == ActionType.StartFragment) {
            handleStartFragment((StartFragmentAction) holder);
        } else if (holder.getValue() == FeatureAction.Skip) {
            createLoadingDialog();
        }
    }
}
