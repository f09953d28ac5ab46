/*
 * Reports the installed version name and the result of one update check. onCreateView looks up the
 * three views, and onActivityCreated fills in the version, creates an AppUpdater and starts the
 * check. Each of the four callback outcomes becomes a call to showStatus, which sets the status
 * line. showStatus shows the update button only when version info came back and passes the force
 * flag only for onForceUpdateAvailable.
 */
package biz.drarenor.iwc.bossattraction.v3.version.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.controller.update.AppUpdater;
import biz.drarenor.iwc.bossattraction.controller.update.UpdateCallback;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.core.restful.version.model.VersionInfo;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.restfulengine.ServiceException;

/**
 * Shows the installed version and asks the server, through AppUpdater as the launcher does,
 * whether a newer one exists. When one does, the update button opens the same update dialog as at
 * start.
 */
public class AppUpdateFragment extends BaseToolbarFragment {

    private TextView versionText;
    private TextView statusText;
    private Button updateButton;
    /**
     * Kept in a field because the update button's click handler uses it later to build the dialog.
     */
    private AppUpdater updater;

    public static AppUpdateFragment newInstance() {
        Bundle args = new Bundle();
        AppUpdateFragment fragment = new AppUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager attaches the view.
        contentView = inflater.inflate(R.layout.app_update_fragment, container, false);
        versionText = (TextView) contentView.findViewById(R.id.appUpdateFragment_versionTextView);
        statusText = (TextView) contentView.findViewById(R.id.appUpdateFragment_statusTextView);
        updateButton = (Button) contentView.findViewById(R.id.appUpdateFragment_updateButton);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(activity.getString(R.string.update_item));

        // The version name is placed into the app_version_format string.
        versionText.setText(activity.getString(R.string.app_version_format, ViewUtils.getVersionName(activity)));
        updater = new AppUpdater(activity);
        checkForUpdate();
    }

    private void checkForUpdate() {
        // Resets the screen to the checking state, with the button hidden until a result with
        // version info arrives.
        statusText.setText(R.string.checking_update);
        updateButton.setVisibility(View.GONE);

        updater.checkForUpdate(new UpdateCallback() {
            @Override
            public void onNoUpdateAvailable() {
                // Passing null info makes showStatus hide the button.
                showStatus(activity.getString(R.string.app_is_latest_version), null, null, false);
            }

            @Override
            public void onUpdateAvailable(VersionInfo info, AppUpdater.MarketSource marketSource) {
                showStatus(activity.getString(R.string.new_version_available, info.getMaxVersionName()), info, marketSource, false);
            }

            @Override
            public void onUpdateFailed(ServiceException e) {
                // On failure only the failure message is shown, and the button stays hidden.
                showStatus(activity.getString(R.string.check_update_failed), null, null, false);
            }

            @Override
            public void onForceUpdateAvailable(VersionInfo info, AppUpdater.MarketSource marketSource) {
                // Same text as an ordinary update, but forceUpdate true is passed through to the
                // dialog.
                showStatus(activity.getString(R.string.new_version_available, info.getMaxVersionName()), info, marketSource, true);
            }
        });
    }

    /**
     * The check may answer off the main thread, and after the screen has been left; the views are
     * only touched on the main thread while the fragment is still added.
     */
    private void showStatus(final String status, final VersionInfo info,
                            final AppUpdater.MarketSource marketSource, final boolean forceUpdate) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || contentView == null) {
                    return;
                }
                statusText.setText(status);
                if (info == null) {
                    updateButton.setVisibility(View.GONE);
                    // The click listener is cleared as well, so a tap cannot open a dialog for an
                    // earlier result.
                    updateButton.setOnClickListener(null);
                    return;
                }
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on each tap from the info, market source and force
                        // flag captured for this result.
                        updater.createUpdateDialog(activity, info, marketSource, forceUpdate).show();
                    }
                });
            }
        });
    }

    @Override
    public boolean isTabVisible() {
        // Keeps the tab bar visible on this screen.
        return true;
    }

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
