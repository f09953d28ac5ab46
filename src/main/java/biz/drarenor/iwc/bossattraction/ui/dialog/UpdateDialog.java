/*
 * Update prompt that, on Confirm, sends the user to the store matching the configured MarketSource
 * or starts an in-app download. show() builds the title, message and buttons from forceUpdate, so
 * setForceUpdate must be called before show. A forced update cannot be cancelled, and Back
 * finishes the activity. The DRARENOR channel downloads directly when storage permissions are
 * present. Otherwise it registers a local broadcast receiver, requests the permissions with
 * request code 100, and starts the download when a matching granted result arrives.
 */
package biz.drarenor.iwc.bossattraction.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.permission.PermissionHelper;
import biz.drarenor.iwc.bossattraction.controller.update.AppUpdater;
import biz.drarenor.iwc.core.restful.version.model.VersionInfo;

public class UpdateDialog extends AlertDialog {

	protected Activity activity;
	private boolean forceUpdate;
	private VersionInfo versionInfo;
	private String currentVersion;
	private AppUpdater.MarketSource channel;
	private PermissionResultReceiver permissionReceiver;
	private AppUpdater updateHandler;
	/**
	 * Installed only for forced updates; it finishes the host activity on Back and returns false,
	 * so the key event is not consumed here.
	 */
	private OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				activity.finish();
			}
			return false;
		}
	};

	public UpdateDialog(Activity activity, VersionInfo versionInfo, AppUpdater.MarketSource channel, AppUpdater updateHandler) {
		super(activity);
		this.activity = activity;
		this.versionInfo = versionInfo;
		this.channel = channel;
		// Read once at construction, empty when the package lookup fails, and used only in the
		// forced-update message.
		this.currentVersion = getCurrentVersionName();
		initialize(updateHandler);
	}

	private void initialize(AppUpdater updateHandler) {
		permissionReceiver = new PermissionResultReceiver();
		// A caller-supplied updater is used as given, and null falls back to a new AppUpdater on
		// the activity.
		if(updateHandler==null)
			this.updateHandler = new AppUpdater(activity);
		else
			this.updateHandler = updateHandler;
	}

	private PackageInfo getPackageInfo2() {
		PackageInfo packageInfo = null;

		try {
			packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packageInfo;
	}

	private String getCurrentVersionName() {
		PackageInfo packageInfo = getPackageInfo2();
		// getPackageInfo2 returns null only after catching NameNotFoundException.
		if(packageInfo == null){
			return "";
		} else{
			return packageInfo.versionName;
		}
	}

	public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

	private void setupDialog() {
		setTitle(R.string.dialog_title_notify_update);
		// Uses forceUpdate as it stands at show time, since setupDialog runs inside show.
		setMessage(buildMessage(versionInfo, forceUpdate));
		setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.update_now), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				//重写Click事件
			}
		});
		configureCancelButton();
		setCanceledOnTouchOutside(false);
	}

	protected CharSequence buildMessage(VersionInfo versionInfo, boolean forceUpdate) {
		if(forceUpdate) {
			// The forced message includes the installed version name, while the optional one shows
			// only the newest version name.
			return activity.getString(R.string.dialog_message_force_update, currentVersion, versionInfo.getMaxVersionName());
		}
		else {
			return activity.getString(R.string.dialog_message_update, versionInfo.getMaxVersionName());
		}
	}

	private void configureCancelButton() {
		if(forceUpdate){
			// Not cancelable, so touching outside or pressing Back does not cancel; Back is then
			// handled by keyListener.
			setCancelable(false);
		}
		else {
			setCancelable(true);
			setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.dialog_button_update_latter), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					updateHandler.saveLatterTimeStamp();
					UpdateDialog.this.cancel();
				}
			});
		}
	}

	@Override
	public void show() {
		setupDialog();
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button exists only after creation. Replacing its View click listener stops
		// AlertDialog from dismissing automatically, so the dialog stays up unless startDownload
		// closes it.
		setupUpdateButton();
		if(forceUpdate) {
			setOnKeyListener(keyListener);
		}
	}

	private void setupUpdateButton() {
		getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch(channel){
					case GOOGLE_PLAY:
						updateHandler.openGooglePlay();
						break;
					case QQ_DOWNLOADER:
						updateHandler.openQqDownloader();
						break;
					case DRARENOR:
						// Request code 100 here must match the check in shouldSkip, or the
						// permission result is ignored.
						if(PermissionHelper.getInstance().lacksStoragePermissions()) {
							registerPermissionReceiver();
							PermissionHelper.getInstance().requestStoragePermissions(activity, 100);//request permission
						}
						else {
							startDownload();
						}
						break;
				}
			}
		});

	}

	private void startDownload() {
		updateHandler.startUpdateService(versionInfo.getMaxVersion());
		// A forced update keeps the dialog showing while the download runs.
		if(!forceUpdate) {
			dismiss();
		}
	}

	private void registerPermissionReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_PERMISSION_RESULT");
		LocalBroadcastManager.getInstance(activity).registerReceiver(permissionReceiver, intentFilter);
	}

	private void unregisterPermissionReceiver() {
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(permissionReceiver);
	}

	// Skip dismissing once the host activity is finishing
	@Override
	public void dismiss() {
		if(!activity.isFinishing())
			super.dismiss();
	}

	private class PermissionResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(shouldSkip(intent)) {
				return;
			}
			startDownload();
		}

		private boolean shouldSkip(Intent intent) {
			if(!intent.getAction().equals("ACTION_PERMISSION_RESULT")) {
				return true;
			}

			if(PermissionHelper.getInstance().getRequestCode(intent) != 100) {
				return true;
			}

			// Unregisters as soon as a result for code 100 arrives, so each permission request
			// leads to at most one download attempt, even when the permission is denied.
			unregisterPermissionReceiver();

			int[] grantedResults = PermissionHelper.getInstance().getGrantResults(intent);
			// Only the first grant result decides: {GRANTED, DENIED} still starts the download,
			// and a null or empty array skips it.
			if(grantedResults!=null && grantedResults.length>0) {
				return grantedResults[0]!=PackageManager.PERMISSION_GRANTED;
			}

			return true;
		}
	}
}
