/*
 * Screen that shows the app version with a build-environment suffix, sets the toolbar title and
 * reports a screen view to analytics each time it is shown. onCreateView stores the inflated view
 * in contentView, which onActivityCreated reads afterwards, so inflation must happen first. It is
 * tied to no tab and enables the home-as-up button.
 */
package biz.drarenor.iwc.bossattraction.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseTabFragment;
import biz.drarenor.iwc.core.config.EnvironmentConfig;
import biz.drarenor.iwc.core.device.DeviceInfo;

public class AboutUsFragment extends BaseTabFragment {

    public static AboutUsFragment newInstance() {
        Bundle bundle = new Bundle();

        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.about_us_fragment, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideEmptyLayout(contentView);
        setToolbarTitle(getString(R.string.about_us));
    }

    /**
     * Only fills the version text view under the given root with the string from
     * createLoadingDialog; nothing is hidden.
     */
    private void hideEmptyLayout(View fragmentView) {
        TextView versionTextView = (TextView) fragmentView.findViewById(R.id.aboutUsFragment_versionTextView);

        String version = createLoadingDialog();
        versionTextView.setText(version);

    }

    /**
     * Creates no dialog; it returns "Version " followed by DeviceInfo's version text for the
     * current build suffix.
     */
    private String createLoadingDialog() {
        return "Version " + DeviceInfo.getAppVersionWithSuffix(activity, getBuildTypeName());
    }

    /**
     * Maps the current environment to a short suffix, for example Pre_PRD gives "PR" and PRD gives
     * "R"; any value not listed gives an empty string. Subclasses may override it.
     */
    protected String getBuildTypeName() {
        switch (EnvironmentConfig.getEnvironment()) {
            case Developer:
                return "D";
            case Dev_Public:
                return "D_P";
            case Pre_PRD:
                return "PR";
            case PRD:
                return "R";
            case Beta:
                return "Beta";
            default:
                return "";
        }
    }

    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("About iW-Cloud");
    }

    /**
     * Returns null, as getTab does, so callers must handle a screen with no tab.
     */
    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }
}
